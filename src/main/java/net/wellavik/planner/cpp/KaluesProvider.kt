/*
 * Singleton that supplies configuration strings from a native library, loaded once when the object
 * is first accessed. Most values come straight from public external functions. The Google token
 * and the two Pusher keys are private and reached only through getters that always pass the
 * default country code.
 */
package net.wellavik.planner.cpp

object KaluesProvider {

    init {
        // Runs in the object initializer, so the first access to any member triggers the load, and
        // a load failure surfaces there.
        System.loadLibrary("native-lib")
    }

    // Public accessors for native values that are only read with the default country code
    fun getGoogleSigningRequestIdToken(): String = googleSigningRequestIdToken()

    fun getPusherPrdKey(): String = pusherPrdKey()

    fun getPusherPreKey(): String = pusherPreKey()

    external fun consentDomainId(countryCode: String = "cA"): String

    external fun consentTestDomainId(countryCode: String = "cA"): String

    external fun consentCdnLocation(): String

    external fun comscoreProjectId(): String

    external fun apiPartner(): String

    external fun stripePrePublishableKey(): String

    external fun stripePrdPublishableKey(): String

    external fun pusherChannelSignedPrefix(): String

    external fun pusherChannelAnonymousPrefix(): String

    external fun pusherEndPoint(): String

    /**
     * Private so callers cannot choose a country code; the public getter always uses the default.
     */
    private external fun googleSigningRequestIdToken(countryCode: String = "cA"): String

    external fun firebaseProjectApiKey(countryCode: String = "cA"): String

    external fun firebaseProjectAppId(countryCode: String = "cA"): String

    private external fun pusherPrdKey(countryCode: String = "cA"): String

    private external fun pusherPreKey(countryCode: String = "cA"): String

    external fun apiAuthUser(): String

    external fun apiAuthPwd(): String
}
