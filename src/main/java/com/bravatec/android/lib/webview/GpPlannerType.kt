/*
 * Sets up the web view type for the "gp-planner" app, supplying its app name, legacy bridge name,
 * request headers and an event listener chosen by event type. Headers are rebuilt on each
 * customHeaders call, since the geo preference, connection type and experiments values come from
 * lambdas run at that moment. getSymeTecListener maps each of four GpPlanner event types to its
 * own listener and returns null for any other type, including null.
 */
package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class GpPlannerType(
    appVersionName: String,
    private val tabPosition: Int? = null,
    private val connectionType: () -> String,
    private val experiments: () -> String,
    private val geoPreferencesId: () -> String
): TkwwWebViewType(
    appVersionName
) {

    override val appName = "gp-planner"

    override val legacySymeTecName = "androidAppUsersProxy"

    /**
     * Each call runs all three lambdas again, so the headers show their current values, and an
     * exception thrown by any of them propagates out of this method.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-users-android" to appVersionName,
        "x-app-users-android-version" to Build.VERSION.RELEASE,
        "x-app-users-android-customer-user-id" to customerUserId,
        "x-app-pref-geo-ip-id" to geoPreferencesId(),
        "x-app-connection-type" to connectionType(),
        "x-app-exp" to experiments()
    )

    override fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener? =
        when (type) {
            SymeTecEvent.GpPlanner.CHAT_BOT -> GpPlannerChatbotSymeTecListener(symeTec)
            SymeTecEvent.GpPlanner.LOGIN -> GpPlannerLoginSymeTecListener(symeTec)
            // Only the main tab listener receives tabPosition, which is null when the constructor
            // was given none.
            SymeTecEvent.GpPlanner.MAIN_TAB -> GpPlannerMainTabSymeTecListener(
                symeTec, tabPosition
            )
            SymeTecEvent.GpPlanner.MODAL -> GpPlannerModalSymeTecListener(symeTec)
            else -> null
        }

}
