/*
 * A list entry with its id and name, and fixed errors for loading and deleting.
 */
package guestlistmodel

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListItem {
    data class Item(val id: Int, val name: String) : GuestListItem()
}

sealed class GuestListErrors : ErrorResponse() {
    object LoadError : GuestListErrors()
    object DeleteError : GuestListErrors()
}
