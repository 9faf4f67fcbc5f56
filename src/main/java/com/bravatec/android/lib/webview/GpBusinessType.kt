package com.bravatec.android.lib.webview

import android.os.Build
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpBusinessSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class GpBusinessType(
    appVersionName: String
): TkwwWebViewType(
    appVersionName
) {

    override val appName = "gp-business"

    override val legacySymeTecName = "androidAppVendorsProxy"

    /**
     * customerUserId is sent exactly as passed. The OS release is read again on each call.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf(
        "x-app-vendors-android" to appVersionName,
        "x-app-vendors-android-version" to Build.VERSION.RELEASE,
        "x-app-vendors-android-customer-user-id" to customerUserId
    )

    /**
     * The type argument is ignored, so every event, including a null type, gets the same
     * GpBusinessSymeTecListener and the result is never null.
     */
    override fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener = GpBusinessSymeTecListener(symeTec)

}
