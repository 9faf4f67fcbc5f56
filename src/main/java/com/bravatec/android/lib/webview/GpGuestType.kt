package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpGuestSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class GpGuestType(
    appVersionName: String
): TkwwWebViewType(
    appVersionName
) {

    override val appName = "gp-guest"

    override val legacySymeTecName = "androidAppWedshootsProxy"

    /**
     * customerUserId is sent exactly as passed, with no check for emptiness.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-wedshoots-android" to appVersionName,
        "x-app-wedshoots-android-version" to Build.VERSION.RELEASE,
        "x-app-wedshoots-android-customer-user-id" to customerUserId
    )

    /**
     * The type argument is ignored, so every event, including a null type, gets the same
     * GpGuestSymeTecListener and the result is never null.
     */
    override fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener = GpGuestSymeTecListener(symeTec)

}
