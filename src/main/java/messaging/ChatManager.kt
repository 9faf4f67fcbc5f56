package messaging

import androidx.lifecycle.MutableLiveData

/**
 * The native side of the chat: the chat bubble's state as the chat page reports it, for the
 * screens that show the bubble to observe.
 */
class ChatManager {

    /**
     * [active]: the chat is set up; [shown]: the bubble is on screen; [message], [avatar] and
     * [showGlobe]: the last message pushed to the bubble; [javascript]: the last command the chat
     * asked the app to run.
     */
    data class Bubble(
        val active: Boolean = false,
        val shown: Boolean = false,
        val pendingMessages: Int = 0,
        val hasActiveConversations: Boolean = false,
        val message: String? = null,
        val avatar: String? = null,
        val showGlobe: Boolean = false,
        val javascript: String? = null,
    )

    /** Set on the main thread, where the chat page's events arrive. */
    val bubble = MutableLiveData(Bubble())

    private fun update(change: (Bubble) -> Bubble) {
        bubble.value = change(bubble.value ?: Bubble())
    }

    fun initPusher() = update { it.copy(active = true) }

    fun deactivatePusher() = update { Bubble() }

    fun closePusher(numPendingMessages: Int, hide: Boolean) =
        update { it.copy(shown = !hide, pendingMessages = numPendingMessages) }

    fun hideAndClosePusher(numPendingMessages: Int) =
        update { it.copy(shown = false, pendingMessages = numPendingMessages) }

    fun minimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) =
        update { it.copy(shown = true, pendingMessages = numPendingMessages, hasActiveConversations = hasActiveConversations) }

    fun runJavascriptPusher(command: String?, avatar: String?) = update { it.copy(javascript = command, avatar = avatar) }

    /** [origin] tells who pushed the message ("1": the chat page). */
    fun triggerPusher(message: String?, avatar: String?, showGlobe: Boolean, origin: String) =
        update { it.copy(shown = true, message = message, avatar = avatar, showGlobe = showGlobe) }
}
