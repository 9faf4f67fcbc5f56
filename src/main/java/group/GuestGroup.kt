package group

/** A named set of guests: a group, and what guests are sorted by (status, menu, table, list). */
open class GuestGroup(val id: Int, val name: String)
