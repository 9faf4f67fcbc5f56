package expandable

import groups.ExpandableItem

/** Hears a group of an expandable list open or close. */
interface GroupToggleListener {
    fun onGroupExpanded(group: ExpandableItem<*>)
    fun onGroupCollapsed(group: ExpandableItem<*>)
}
