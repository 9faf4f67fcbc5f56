package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

/**
 * A product's web view descriptor: its name, the name its pages call the bridge by, the headers
 * sent with each load and the bridge listener for each kind of page.
 */
abstract class TkwwWebViewType(
    val appVersionName: String
) {

    abstract val appName: String

    abstract val legacySymeTecName: String

    open val sendCustomHeaders: Boolean = true

    abstract fun customHeaders(customerUserId: String): Map<String, String>

    abstract fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener?
}
