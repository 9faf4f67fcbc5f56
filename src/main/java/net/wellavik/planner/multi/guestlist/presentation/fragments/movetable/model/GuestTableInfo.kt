package net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model

/** The selected guests' number and the tables with enough free seats for them, and the others. */
data class GuestTableInfo(val numGuests: Int, val available: List<Table>, val unavailable: List<Table>) {
    data class Table(val id: Int, val name: String, val size: Int, val availableSites: Int)
}
