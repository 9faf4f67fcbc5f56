package unreadmessages

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import homescreen2.HomeScreenUiState
import net.wellavik.launcher.R

/**
 * The card of the messages waiting for the user (in a frame, so a layer on top covers it): how
 * many are unread and the last one; a tap opens them.
 */
class UnreadMessagesViewHolder(
    parent: ViewGroup,
    private val uiState: HomeScreenUiState,
    onMessagesClick: () -> Unit
) : RecyclerView.ViewHolder(FrameLayout(parent.context).apply { LayoutInflater.from(context).inflate(R.layout.home_card, this, true) }) {

    private val title = itemView.findViewById<TextView>(R.id.card_title)!!
    private val text = itemView.findViewById<TextView>(R.id.card_text)!!

    init {
        itemView.setOnClickListener { onMessagesClick() }
    }

    /** Shows the counts uiState has now. */
    fun refresh() {
        val unread = uiState.unreadMessagesCount.value ?: 0
        title.text = itemView.resources.getQuantityString(R.plurals.home_unread_messages, unread, unread)
        text.text = uiState.pendingMessage.value
    }
}
