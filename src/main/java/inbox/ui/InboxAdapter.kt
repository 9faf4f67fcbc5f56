/*
 * A RecyclerView adapter that shows a mutable list of InboxItems as ConversationItemView rows
 * built in code, with no layout inflation. Taps report the item's id through onItemClick.
 */
package inbox.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import conversation.ConversationItemView
import messages.InboxItem

class InboxAdapter(
    private val inboxItems: MutableList<InboxItem> = mutableListOf(),
) : RecyclerView.Adapter<InboxItemViewHolder>() {

    /**
     * This is read at tap time, so it can be assigned after the rows are bound.
     */
    var onItemClick: ((id: String) -> Unit)? = null
    private var inflater: LayoutInflater? = null

    override fun getItemCount(): Int = inboxItems.size

    override fun onBindViewHolder(holder: InboxItemViewHolder, position: Int) {
        val item = inboxItems[position]
        with(holder) { item.bindItem() }

        // The tap action is attached again on every bind and captures the item bound at that time.
        holder.itemView.addAnimationWhenTapWithAction { onItemClick?.invoke(item.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxItemViewHolder {
        inflater = LayoutInflater.from(parent.context)
        return InboxItemViewHolder(
            ConversationItemView(
                parent.context
            ).apply {
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            },
        )
    }

    /**
     * The whole list is swapped, and every row is redrawn.
     */
    fun replaceItems(items: List<InboxItem>) {
        inboxItems.clear()
        inboxItems.addAll(items)
        notifyDataSetChanged()
    }
}
