/*
 * Holds what the guest-list home gets in one load: the per-section lists, the events, the banner,
 * the onboarding switch, the header's icon and counts, and the tracking info.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

import group.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestTable
import net.wellavik.planner.multi.guestlist.presentation.commons.model.TrackingInfo

/**
 * guestList is the only MutableList, so holders can add or remove guests in place; every other
 * list is read-only through this type.
 */
class GuestListResponse(
    val groupList: List<GuestGroup>,
    val guestList: MutableList<Guest>,
    val menuList: List<GuestGroup>,
    val tableList: List<GuestTable>,
    val list: List<GuestList>,
    val eventList: List<GuestEvent>,
    val banner: Banner?,
    val showOnboarding: Boolean,
    val iconUrl: String?,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val trackingInfo: TrackingInfo
)
