/*
 * Fetches the mailbox's conversations and copies its unread count into the chat bubble, so the
 * bubble's pending count follows the server.
 */
package messaging

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.Logger
import messages.MailboxApi

/** The chat's messages: [refresh] reads the unread count again into [chatManager]'s bubble. */
class ChatRepository(private val mailboxApi: MailboxApi, private val chatManager: ChatManager) {

    fun refresh() {
        // Only page 1 is asked for, since the answer's unread count is all that is read.
        mailboxApi.getConversations(1, null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val unread = response.body()?.response?.unread ?: return@subscribe
                // The bubble is set on the main thread; an answer without an unread count leaves
                // it as it was.
                chatManager.bubble.value = (chatManager.bubble.value ?: ChatManager.Bubble()).copy(pendingMessages = unread)
            }, { Logger.log(it.toString()) })
    }
}
