package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

/** A table's form: for table id 0 (a new table) the server's defaults. */
data class RemoteTableResponseEntity(val id: Int, val name: String, val type: String, val size: Int, val numGuests: Int)
