package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity

/** The guest list's home: every guest, the ways to sort them, the events and the totals. */
data class RemoteGuestHomeEntity(
    val groupList: List<RemoteGroupEntity>,
    val guestList: List<RemoteGuestEntity>,
    val menuList: List<RemoteMenuItemEntity>,
    val tableList: List<RemoteTableEntity>,
    val list: List<RemoteListEntity>,
    val eventList: List<Event>,
    val banner: Banner?,
    val showOnboarding: Boolean,
    val iconUrl: String?,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val trackingInfo: TrackingInfo
) {
    data class Event(val id: Int, val name: String)

    data class Banner(val title: String, val text: String)

    /** The page's tracking script, run in the analytics web view. */
    data class TrackingInfo(val javascript: String)
}
