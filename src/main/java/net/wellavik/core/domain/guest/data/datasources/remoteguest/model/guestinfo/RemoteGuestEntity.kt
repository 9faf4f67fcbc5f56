package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/** A guest; status is NONE, PENDING, ATTENDING or DECLINED, and 0 stands for no group, menu, table or list. */
data class RemoteGuestEntity(
    val id: Int,
    val name: String,
    val email: String?,
    val status: String,
    val groupId: Int,
    val menuId: Int,
    val tableId: Int,
    val listId: Int,
    val companions: List<RemoteGuestEntity>,
    val parentId: Int?
)
