/*
 * Sets up the "the-bump" web view type, which returns no custom headers and hands every event,
 * whatever its type, to a TheBumpSymeTecListener built around the given callback.
 */
package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.TheBumpSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.TkwwSymeTecListener

class TheBumpType(
    appVersionName: String
): TkwwWebViewType(
    appVersionName
) {

    override val appName = "the-bump"

    override val legacySymeTecName = ""

    /**
     * customerUserId is ignored, so this type produces no per-user header.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = mapOf()

    /**
     * The type argument is ignored, so every event gets a TheBumpSymeTecListener.
     */
    override fun getSymeTecListener(
        type: SymeTecEvent.Type?,
        symeTec: (SymeTecEvent) -> Unit
    ): TkwwSymeTecListener = TheBumpSymeTecListener(symeTec)

}
