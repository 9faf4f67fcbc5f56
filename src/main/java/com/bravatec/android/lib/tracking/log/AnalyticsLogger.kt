package com.bravatec.android.lib.tracking.log

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

/** Logs the app's analytics events, each also sent through [analyticsUtils]. */
class AnalyticsLogger(private val analyticsUtils: AnalyticsUtils) {

    val events: MutableList<AnalyticsEvent> = mutableListOf()

    fun add(event: AnalyticsEvent) {
        events.add(event)
        analyticsUtils.track(event.name)
    }
}
