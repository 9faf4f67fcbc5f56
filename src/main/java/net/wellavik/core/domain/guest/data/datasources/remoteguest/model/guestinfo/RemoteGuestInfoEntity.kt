/*
 * The guest a guest form edits: its id, name and group, if any.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/**
 * groupId is nullable here, unlike the Int groupId of RemoteGuestEntity.
 */
data class RemoteGuestInfoEntity(val id: Int, val name: String, val groupId: Int?)
