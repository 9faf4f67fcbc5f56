/*
 * A list guests can be sorted into, named by id and name.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list

/**
 * A guest points to one of these through its listId.
 */
data class RemoteListEntity(val id: Int, val name: String)
