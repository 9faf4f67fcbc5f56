package qb0

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Switches analytics collection on or off for the whole app. */
object TrackingConfig {

    fun setTrackingEnabled(context: Context, enabled: Boolean) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(enabled)
    }
}
