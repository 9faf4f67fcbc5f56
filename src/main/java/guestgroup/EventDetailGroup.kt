package guestgroup

import group.GuestGroup
import guestitem.GuestItem

/**
 * A group with its rows, as the event detail shows it. [addGuest] asks to add a guest to it and
 * [action] runs the group's own action, when the screen was given them.
 */
class EventDetailGroup(
    id: Int,
    name: String,
    val eventId: Int,
    val items: List<GuestItem>?,
    private val onItemSelected: ((Int) -> Unit)?,
    private val onGroupAction: ((Int) -> Unit)?
) : GuestGroup(id, name) {
    fun addGuest() = onItemSelected?.invoke(id)
    fun action() = onGroupAction?.invoke(id)
}
