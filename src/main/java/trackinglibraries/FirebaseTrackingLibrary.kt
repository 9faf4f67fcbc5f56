package trackinglibraries

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTrackingLibrary(private val context: Context) {

    fun changePrivacyConsent(consent: Boolean) =
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(consent)
}
