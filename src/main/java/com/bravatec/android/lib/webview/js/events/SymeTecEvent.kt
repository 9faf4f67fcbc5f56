package com.bravatec.android.lib.webview.js.events

import kotlinx.serialization.json.JsonElement

/**
 * One call a page made on the app's JavaScript bridge: the method's name and its arguments as a
 * JSON object keyed by argument name ("{}" when it had none).
 */
data class SymeTecEvent(
    val event: String,
    val eventData: JsonElement
) {

    /** Which bridge of a product a web view gets. */
    interface Type

    enum class GpPlanner : Type { CHAT_BOT, LOGIN, MAIN_TAB, MODAL }

    enum class TkPlanner : Type { FRAGMENT, TRACKING }

    object Unified : Type
}
