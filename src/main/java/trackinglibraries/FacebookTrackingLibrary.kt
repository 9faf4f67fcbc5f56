package trackinglibraries

import com.facebook.FacebookSdk

class FacebookTrackingLibrary {

    /** Without consent the SDK neither logs app events nor collects the advertiser id. */
    fun changePrivacyConsent(consent: Boolean) {
        FacebookSdk.setAutoLogAppEventsEnabled(consent)
        FacebookSdk.setAdvertiserIDCollectionEnabled(consent)
    }
}
