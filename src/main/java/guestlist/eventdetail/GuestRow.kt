package guestlist.eventdetail

import group.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** A row of the guest list: a section's header, a guest, or the field that adds a guest to a group. */
sealed class GuestRow {
    class Header(val group: GuestGroup, val count: Int) : GuestRow()
    class GuestLine(val guest: Guest) : GuestRow()
    class AddGuest(
        val groupId: Int,
        private val position: Int,
        private val scrollPositionCallback: ((Int?) -> Unit)?,
        private val saveGuestCallback: ((Int?, String) -> Unit)?
    ) : GuestRow() {
        /** The field got the focus: the list scrolls to it. */
        fun focus() = scrollPositionCallback?.invoke(position)
        fun save(name: String) = saveGuestCallback?.invoke(groupId, name)
    }
}

/**
 * One section per group, in the groups' order, with the guests whose [key] is the group's id; with
 * [addGuestRows] each section ends with a field to add a guest to it.
 */
fun mapGuestListItems(
    groups: List<GuestGroup>,
    guests: List<Guest>,
    key: (Guest) -> Int,
    addGuestRows: Boolean = false,
    scrollPositionCallback: ((Int?) -> Unit)? = null,
    saveGuestCallback: ((Int?, String) -> Unit)? = null
): List<GuestRow> {
    val rows = mutableListOf<GuestRow>()
    groups.forEach { group ->
        val members = guests.filter { key(it) == group.id }
        rows.add(GuestRow.Header(group, members.size))
        members.forEach { rows.add(GuestRow.GuestLine(it)) }
        if (addGuestRows) rows.add(GuestRow.AddGuest(group.id, rows.size, scrollPositionCallback, saveGuestCallback))
    }
    return rows
}

/** The row of the guest, or -1. */
fun findGuestPosition(items: List<GuestRow>, guestId: Int): Int =
    items.indexOfFirst { it is GuestRow.GuestLine && it.guest.id == guestId }

/** The header row of the group, or -1. */
fun findGroupPosition(items: List<GuestRow>, groupId: Int): Int =
    items.indexOfFirst { it is GuestRow.Header && it.group.id == groupId }
