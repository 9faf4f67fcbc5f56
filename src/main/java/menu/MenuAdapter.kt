package menu

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import event.Event
import expandable.GroupToggleListener
import groups.ExpandableItem
import homescreen2.HomeScreenViewModel
import net.wellavik.launcher.presentation.homescreen.model.menu.Menu
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup
import observable.EventQueue

/**
 * The user menu as an expandable list: the menu's groups, each followed by its entries while it is
 * open. A group's tap goes to the group click listener, and a group with entries opens or closes;
 * an entry's tap opens its page and closes the menu.
 */
class MenuAdapter(
    menuQueue: EventQueue<Menu>,
    private val viewModel: HomeScreenViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val groups: List<ExpandableItem<*>> = menuQueue.value?.groups.orEmpty()

    /** Each row's group index and, for an entry, its index in the group (-1 for the group row). */
    private var rows: List<Pair<Int, Int>> = buildRows()
    private var onGroupClick: ((Int) -> Boolean)? = null
    private var toggleListener: GroupToggleListener? = null

    fun setOnGroupClickListener(listener: (position: Int) -> Boolean) {
        onGroupClick = listener
    }

    fun setOnGroupToggleListener(listener: GroupToggleListener) {
        toggleListener = listener
    }

    /** The index in [groups] of the group at [position] or of the group holding that entry. */
    fun getGroupIndex(position: Int): Int = rows[position].first

    fun isGroup(position: Int): Boolean = rows.getOrNull(position)?.second == -1

    private fun buildRows(): List<Pair<Int, Int>> = groups.flatMapIndexed { index, group ->
        listOf(index to -1) + if (group.isExpanded) group.items.indices.map { index to it } else emptyList()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (isGroup(position)) TYPE_GROUP else TYPE_ENTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        if (viewType == TYPE_ENTRY) row.setPaddingRelative(row.paddingStart * 3, row.paddingTop, row.paddingEnd, row.paddingBottom)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (groupIndex, entryIndex) = rows[position]
        val group = groups[groupIndex] as MenuGroup
        val text = holder.itemView as TextView
        if (entryIndex == -1) {
            text.text = group.titleMenu
            text.setOnClickListener { onGroupClicked(holder.bindingAdapterPosition) }
        } else {
            val entry = group.items[entryIndex]
            text.text = entry.titleMenu
            text.setOnClickListener {
                viewModel.uiState.closeUserMenuEvent.value = Event(true)
                viewModel.openUrl(entry.url)
            }
        }
    }

    private fun onGroupClicked(position: Int) {
        if (position == RecyclerView.NO_POSITION) return
        onGroupClick?.invoke(position)
        val group = groups[getGroupIndex(position)]
        if (group.items.isNotEmpty()) {
            group.isExpanded = !group.isExpanded
            if (group.isExpanded) toggleListener?.onGroupExpanded(group) else toggleListener?.onGroupCollapsed(group)
            rows = buildRows()
            notifyDataSetChanged()
        }
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_ENTRY = 1
    }
}
