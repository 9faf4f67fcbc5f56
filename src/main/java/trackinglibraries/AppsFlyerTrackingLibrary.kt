package trackinglibraries

import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerTrackingLibrary(private val context: Context) {

    /** Without consent the SDK is stopped and sends nothing. */
    fun changePrivacyConsent(consent: Boolean) = AppsFlyerLib.getInstance().stop(!consent, context)
}
