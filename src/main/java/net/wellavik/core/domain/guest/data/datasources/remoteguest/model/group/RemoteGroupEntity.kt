/*
 * A guest group from the remote guest source: its id and name.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

/**
 * Guests refer to a group by this id through their groupId.
 */
data class RemoteGroupEntity(val id: Int, val name: String)
