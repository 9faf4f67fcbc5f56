/*
 * A table guests sit at, with its name, type and size.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

/**
 * customType may be null; a guest points here through its tableId.
 */
data class RemoteTableEntity(val id: Int, val name: String, val type: String, val size: Int, val customType: Int?)
