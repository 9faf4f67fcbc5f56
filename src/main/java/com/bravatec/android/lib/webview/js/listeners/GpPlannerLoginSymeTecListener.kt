/*
 * Forwards the login page's bridge calls as SymeTecEvents named after each method. A null argument
 * becomes JSON null under its key.
 */
package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The login and sign-up page's bridge. */
class GpPlannerLoginSymeTecListener(symeTec: (SymeTecEvent) -> Unit) : TkwwSymeTecListener(symeTec) {

    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) = send("onVerificaComSessionResult", "value" to value)

    /**
     * Its event carries the empty object as data.
     */
    @JavascriptInterface
    fun appFacebookLogin() = send("appFacebookLogin")

    @JavascriptInterface
    fun showPostSignupLayer(name: String?) = send("showPostSignupLayer", "name" to name)

    /**
     * It uses the same event name and keys as trackNative on the chat bot and main tab bridges, so
     * one handler can serve all three.
     */
    @JavascriptInterface
    fun trackNative(action: String?, data: String?) = send("trackNative", "action" to action, "data" to data)

    @JavascriptInterface
    fun openLink(url: String?) = send("openLink", "url" to url)

    @JavascriptInterface
    fun reload() = send("reload")

    @JavascriptInterface
    fun titleChanged(title: String?) = send("titleChanged", "title" to title)
}
