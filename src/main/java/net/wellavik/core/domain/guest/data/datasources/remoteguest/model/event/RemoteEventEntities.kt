/*
 * The guest API's event models: the guest totals, an event's full detail, its settings form, and
 * the guests that were not added. The detail reuses the Banner and TrackingInfo types of the guest
 * home entity, and its lists hold the guest module's group, guest, menu, table and list entities.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home.RemoteGuestHomeEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity

/**
 * An event's guest counts, in total and by answer; every count is non-null.
 */
data class RemoteEventAnalyticsEntity(val totalGuests: Int, val totalAttending: Int, val totalDeclined: Int, val totalPending: Int)

/** One event with its guests and the groups, menus, tables and lists they are sorted into. */
data class RemoteEventDetailEntity(
    val iconUrl: String?,
    val title: String,
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val banner: RemoteGuestHomeEntity.Banner?,
    val pendingGuestsBanner: PendingGuestsBanner?,
    val groupList: List<RemoteGroupEntity>,
    val guestList: List<RemoteGuestEntity>,
    val menuList: List<RemoteMenuItemEntity>,
    val tableList: List<RemoteTableEntity>,
    val listList: List<RemoteListEntity>,
    val trackingInfo: RemoteGuestHomeEntity.TrackingInfo
) {
    /**
     * How many guests are still pending, for the banner that shows them.
     */
    data class PendingGuestsBanner(val pendingNumber: Int)
}

/** An event's settings: whether it tracks menus and has a seating chart. */
data class RemoteEventFormEntity(val title: String, val settings: Settings) {
    /**
     * Both flags are non-nullable Booleans.
     */
    data class Settings(val isMenuEnabled: Boolean, val isTableEnabled: Boolean)
}

/**
 * The guests that were not added to the event, each as a full guest entity.
 */
data class RemoteEventGuestsNotAddedEntity(val guests: List<RemoteGuestEntity>)
