/*
 * Sets up the "tk-planner" web view type, whose legacy bridge name and header sending are chosen
 * per instance through the constructor. customHeaders returns only the app version and Android
 * release headers and does not use customerUserId. getSymeTecListener picks a listener by event
 * type: fragment and tracking events get TkPlanner listeners, the Unified type gets the unified
 * listener, and any other type yields null.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.TkPlannerFragmentSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkPlannerTrackingSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwUnifiedSymeTecListener

/**
 * legacySymeTecName can be overridden per instance. sendCustomHeaders has no default, so callers
 * must choose it.
 */
class TkPlannerType(
    appVersionName: String,
    override val legacySymeTecName: String = "androidAppTKPlannerProxy",
    override val sendCustomHeaders: Boolean
): TkwwWebViewType(
    appVersionName
) {

    override val appName = "tk-planner"

    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-tk-app-users-android" to appVersionName,
        "x-tk-app-users-android-version" to Build.VERSION.RELEASE
    )

    /**
     * Each branch compares type with equals, so a null type falls through to else and returns null
     * rather than throwing.
     */
    override fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener? =
        when (type) {
            SymeTecEvent.TkPlanner.FRAGMENT -> TkPlannerFragmentSymeTecListener(symeTec)
            SymeTecEvent.TkPlanner.TRACKING -> TkPlannerTrackingSymeTecListener(symeTec)
            SymeTecEvent.Unified -> TkwwUnifiedSymeTecListener(symeTec)
            else -> null
        }

}
