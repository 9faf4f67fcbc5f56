/*
 * Writes one InboxItem onto the row's ConversationItemView. A missing field becomes an empty
 * string, false or zero, and a missing date or avatar becomes null. Every setter runs on each
 * bind, so no value from a recycled row is left behind.
 */
package inbox.ui

import androidx.recyclerview.widget.RecyclerView
import conversation.ConversationItemView
import messages.InboxItem
import java.util.Date
import java.util.concurrent.TimeUnit

class InboxItemViewHolder(val conversationItemView: ConversationItemView) :
    RecyclerView.ViewHolder(conversationItemView) {

    fun InboxItem.bindItem() {
        conversationItemView.setName(sender?.name ?: "")
        // The timestamp is given in seconds
        conversationItemView.setDate(timestamp?.let { Date(TimeUnit.SECONDS.toMillis(it.toLong())) })
        conversationItemView.setMessage(message ?: "")
        conversationItemView.setAvatar(
            sender?.avatar?.run {
                ConversationItemView.ConversationAvatar(
                    letter,
                    color,
                    imageUrl
                )
            }
        )
        conversationItemView.setOnline(sender?.online ?: false)
        conversationItemView.setReminder(reminder ?: "")
        conversationItemView.setMessageCount(messageCount ?: 0)
        conversationItemView.setUnreadMessageCount(unreadMessageCount ?: 0)
    }
}
