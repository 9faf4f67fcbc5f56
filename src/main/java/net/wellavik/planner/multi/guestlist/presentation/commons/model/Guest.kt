package net.wellavik.planner.multi.guestlist.presentation.commons.model

/** A guest; groupId, menuId, tableId and listId are 0 (or -1 for a guest just added) when unset. */
data class Guest(
    val id: Int,
    val name: String,
    val email: String?,
    val status: Status,
    val groupId: Int,
    val menuId: Int,
    val tableId: Int,
    val listId: Int,
    val companions: List<Guest>,
    val parentId: Int?,
    val selected: Boolean
) {
    /** The id of the attendance section ([GuestStatus]) the guest is in. */
    val statusId: Int get() = status.ordinal

    enum class Status { NONE, PENDING, ATTENDING, DECLINED }
}
