// STAND-IN for OneTrust's headless consent SDK (not served; the real one downloads the banner texts
// and the consent categories of the app's OneTrust domain). It keeps the user's choice in the SDK's
// preferences file: until a choice is saved, every category group counts as consented. Its banner
// texts are fixed, unless a test sets StandIns.consentBanner.
package com.onetrust.otpublishers.headless.Public

import android.content.Context
import model.ConsentUiModel
import preferences.ProfileStorage
import stubs.StandIns

class OTPublishersHeadlessSDK(context: Context) {

    private val preferences = ProfileStorage(context, "OTT_DEFAULT_USER", false).getSharedPreferences()

    /** 1 when the user consents to the group, 0 when not. */
    fun getConsentStatusForGroupId(groupId: String): Int =
        preferences.getInt(groupId, preferences.getInt(ALL_GROUPS, 1))

    /** Saves a choice made on the banner: consent to every group, or to none. */
    fun saveConsent(type: String) {
        val status = when (type) {
            OTConsentInteractionType.BANNER_ALLOW_ALL -> 1
            OTConsentInteractionType.BANNER_REJECT_ALL -> 0
            else -> return
        }
        preferences.edit().putInt(ALL_GROUPS, status).apply()
    }

    fun getBannerData(): ConsentUiModel = StandIns.consentBanner ?: BANNER

    companion object {
        private const val ALL_GROUPS = "OT_ALL_GROUPS_STATUS"

        private val BANNER = ConsentUiModel(
            bannerConfig = null,
            bannerTitle = "We value your privacy",
            policyLink = "[Privacy policy](https://privacy.example/policy)",
            buttonText = "Accept all",
        )
    }
}

object OTConsentInteractionType {
    const val BANNER_ALLOW_ALL = "BannerAllowAll"
    const val BANNER_REJECT_ALL = "BannerRejectAll"
}
