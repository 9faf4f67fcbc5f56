/*
 * Reads debug-menu strings from a native library loaded when an instance is constructed; each
 * external call takes an optional country code and debug flag.
 */
package net.wellavik.planner.cpp

/**
 * Values for the Flipper debug menu, read from the flipper-native-lib library.
 */
class FlipperKaluesProvider {

    init {
        // This must run before any external call can resolve; if the library is missing it throws
        // UnsatisfiedLinkError from the constructor.
        System.loadLibrary("flipper-native-lib")
    }

    external fun apiKey(isDebug: Boolean = false): String

    external fun checkListWebVsNativeExperimentId(
        countryCode: String = "cA",
        isDebug: Boolean = false,
    ): String

    external fun onboardingSkipOnTopVsBottomExperimentId(
        countryCode: String = "cA",
        isDebug: Boolean = false,
    ): String

    external fun signupAfterOnBoardingExperimentId(
        countryCode: String = "cA",
        isDebug: Boolean = false,
    ): String
}
