package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A country: its ISO code and its name. */
data class Country(val id: String, val name: String)
