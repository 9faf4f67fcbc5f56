/*
 * Turns a raw web page event into a typed event.
 */
package net.wellavik.launcher.utils

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import app.symetec.events.TypedSymeTecEvent

interface JsEventHandler {
    fun handle(event: SymeTecEvent): TypedSymeTecEvent
}
