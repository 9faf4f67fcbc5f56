package guestitem

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

/** A row of a group; a group with no guests holds one row without a guest. */
data class GuestItem(val guest: Guest?)
