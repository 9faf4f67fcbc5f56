package net.wellavik.core.domain.guest.data.datasources.remoteguest.model

/** A menu of an event (its title is the name). */
data class RemoteMenuItemEntity(val id: Int, val name: String)
