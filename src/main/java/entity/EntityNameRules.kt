package entity

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import event.Event

/** A form that adds, saves or removes a guest's entity (a name, an email) and validates it. */
interface EntityNameRules {
    val viewState: LiveData<Event<ViewState>>
    fun invokeCallback()
    fun removeGuest(entityId: Int)
    fun addGuest(entityName: String)
    fun saveGuest(guestId: Int, entityName: String)

    /** The base rule: something other than blanks. */
    fun isValidEntityName(entityName: String): Boolean = entityName.isNotBlank()
}

sealed class EmailState {
    data class Saved(val guestId: Int, val email: String) : EmailState()
    object Empty : EmailState()
}

sealed class ViewModelError : ErrorResponse() {
    class Unknown : ViewModelError()
}
