package com.bravatec.android.lib.webview.js.listeners

import android.os.Handler
import android.os.Looper
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The object a web view's pages reach under the product's bridge name. Each of a subclass's
 * @JavascriptInterface methods hands its call on as a [SymeTecEvent] (arguments keyed by name;
 * numbers and booleans unquoted) to [symeTec], on the main thread.
 */
open class TkwwSymeTecListener(
    private val symeTec: (SymeTecEvent) -> Unit
) {

    private val mainThread = Handler(Looper.getMainLooper())

    protected fun send(event: String, vararg args: Pair<String, Any?>) {
        val data = JsonObject(args.associate { (name, value) ->
            name to when (value) {
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value?.toString())
            }
        })
        mainThread.post { symeTec(SymeTecEvent(event, data)) }
    }
}
