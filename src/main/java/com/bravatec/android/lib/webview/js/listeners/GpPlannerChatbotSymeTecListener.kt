/*
 * Turns each call a chat bot page makes on the bridge into a SymeTecEvent of the same name, with
 * the arguments keyed by their parameter names, through the inherited send, which posts it to the
 * main thread. WebView calls these methods off the main thread, and none of them touches a view
 * itself. Several event names, such as appInitPusher, appMessagePusher and appClosePusher, also
 * exist on the main tab's bridge with other arguments, so a receiver has to know which bridge it
 * listens to.
 */
package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/** The chat bot page's bridge: the chat bubble's state, the session and tracking. */
class GpPlannerChatbotSymeTecListener(symeTec: (SymeTecEvent) -> Unit) : TkwwSymeTecListener(symeTec) {

    /**
     * idConversation is a string here but an Int in appMessagePusher, so the same JSON key carries
     * a string in one event and a number in the other.
     */
    @JavascriptInterface
    fun appInitPusher(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) =
        send("appInitPusher", "status" to status, "avatar" to avatar, "numPendingMessages" to numPendingMessages, "idConversation" to idConversation)

    /**
     * For example, appMessagePusher("Hi", 2, 7) yields
     * {"message":"Hi","numPendingMessages":2,"idConversation":7}, with both numbers unquoted.
     */
    @JavascriptInterface
    fun appMessagePusher(message: String?, numPendingMessages: Int, idConversation: Int) =
        send("appMessagePusher", "message" to message, "numPendingMessages" to numPendingMessages, "idConversation" to idConversation)

    @JavascriptInterface
    fun appClosePusher(numPendingMessages: Int, hide: Boolean) =
        send("appClosePusher", "numPendingMessages" to numPendingMessages, "hide" to hide)

    @JavascriptInterface
    fun appHideAndClosePusher(numPendingMessages: Int) =
        send("appHideAndClosePusher", "numPendingMessages" to numPendingMessages)

    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) =
        send("appMinimizePusher", "numPendingMessages" to numPendingMessages, "hasActiveConversations" to hasActiveConversations)

    @JavascriptInterface
    fun appRunJavascriptPusher(command: String?, avatar: String?) =
        send("appRunJavascriptPusher", "command" to command, "avatar" to avatar)

    @JavascriptInterface
    fun appTriggerPusher(message: String?, avatar: String?, showGlobe: Boolean) =
        send("appTriggerPusher", "message" to message, "avatar" to avatar, "showGlobe" to showGlobe)

    /**
     * With no parameters, the event's data is the empty JSON object.
     */
    @JavascriptInterface
    fun appDeactivatePusher() = send("appDeactivatePusher")

    @JavascriptInterface
    fun chatBotCanBeShownFromBackend(value: Boolean) = send("chatBotCanBeShownFromBackend", "value" to value)

    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) =
        send("openConcierge", "avatar" to avatar, "javascript" to javascript)

    @JavascriptInterface
    fun isLogged(message: String?) = send("isLogged", "message" to message)

    @JavascriptInterface
    fun trackNative(action: String?, data: String?) = send("trackNative", "action" to action, "data" to data)
}
