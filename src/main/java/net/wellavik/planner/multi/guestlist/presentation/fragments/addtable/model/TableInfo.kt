package net.wellavik.planner.multi.guestlist.presentation.fragments.addtable.model

/** A table's form; id 0 is a new table. */
data class TableInfo(val id: Int, val name: String, val type: String, val size: Int, val numGuests: Int)
