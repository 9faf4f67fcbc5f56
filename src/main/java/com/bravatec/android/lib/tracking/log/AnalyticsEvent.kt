package com.bravatec.android.lib.tracking.log

/** An event of the app's own analytics log. */
sealed class AnalyticsEvent(val name: String) {
    /** An event the native app itself raised. */
    class Native(name: String) : AnalyticsEvent(name)
}
