package guestlist.eventdetail

import group.GuestGroup
import guestgroup.EventDetailGroup
import guestitem.GuestItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** Each group with the guests whose [key] is its id (one empty row when it has none). */
fun toGuestGroups(
    groups: List<GuestGroup>,
    guests: List<Guest>,
    key: (Guest) -> Int,
    onItemSelected: ((Int) -> Unit)?,
    onGroupAction: ((Int) -> Unit)?,
    eventId: Int
): List<EventDetailGroup> = groups.map { group ->
    val items = guests.filter { key(it) == group.id }.map { GuestItem(it) }.ifEmpty { listOf(GuestItem(null)) }
    EventDetailGroup(group.id, group.name, eventId, items, onItemSelected, onGroupAction)
}

/** The position of the guest's row in the list of headers and rows, or -1. */
fun List<EventDetailGroup>.indexOfGuest(guestId: Int): Int {
    var position = 0
    forEach { group ->
        position++
        group.items.orEmpty().forEach { item ->
            if (item.guest?.id == guestId) return position
            position++
        }
    }
    return -1
}

/** The position of the group's header in the list of headers and rows, or -1. */
fun List<EventDetailGroup>.indexOfGroup(groupId: Int): Int {
    var position = 0
    forEach { group ->
        if (group.id == groupId) return position
        position += 1 + group.items.orEmpty().size
    }
    return -1
}
