package guestlistmodel

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** The home guest-list card: the guest list's totals. */
data class GuestListCardModel(
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val trackingEvent: NativeDataTracking?
)
