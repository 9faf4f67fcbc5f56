package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/** Guests who answered from the wedding website and wait to be confirmed or ignored. */
data class RemotePendingGuestEntity(val pendingNumber: Int, val guests: List<RemoteGuestEntity>)
