/*
 * Plain holders for an event's detail screen: the header's icon and counts, the full response with
 * one list per section, and the section kinds. GuestStatus turns a guest status into a GuestGroup
 * whose id is the status's ordinal and whose name is the status's name, so reordering Guest.Status
 * changes those ids.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import group.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.TrackingInfo

data class EventDetailHeader(
    val iconUrl: String?,
    val title: String,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int
)

/**
 * Repeats the header's five fields, then adds the two banners, a list per section and the tracking
 * info.
 */
class EventDetailResponse(
    val iconUrl: String?,
    val title: String,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val banner: Banner?,
    val pendingGuestsBanner: PendingGuestsBanner?,
    val groupList: List<GuestGroup>,
    val guestList: List<Guest>,
    val menuList: List<GuestGroup>,
    val tableList: List<GuestTable>,
    val listList: List<GuestList>,
    val trackingInfo: TrackingInfo
)

/**
 * One value per section the detail screen can show.
 */
enum class EventDetailViewType { GROUPS, ATTENDANCE, MENU, SEATING_CHART, LISTS }

/** The attendance section of one status. */
class GuestStatus(val status: Guest.Status) : GuestGroup(status.ordinal, status.name)
