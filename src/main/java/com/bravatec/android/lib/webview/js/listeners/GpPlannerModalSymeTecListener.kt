/*
 * Forwards a modal page's pageClosed and showToast as SymeTecEvents, with the same names and keys
 * as the main tab bridge's.
 */
package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The bridge of a page shown in a modal. */
class GpPlannerModalSymeTecListener(symeTec: (SymeTecEvent) -> Unit) : TkwwSymeTecListener(symeTec) {

    @JavascriptInterface
    fun pageClosed() = send("pageClosed")

    @JavascriptInterface
    fun showToast(type: String?, message: String?) = send("showToast", "type" to type, "message" to message)
}
