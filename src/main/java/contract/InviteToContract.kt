package contract

import androidx.lifecycle.LiveData
import base.BaseView
import com.bravatec.android.lib.base.classes.ViewState
import event.Event

/** The "invite to" menu picker: the event's menus, the guest's own one marked. */
interface InviteToContract : BaseView {
    val liveData: LiveData<Event<ViewState>>
    fun loadFormMenus(eventId: Int?, selectedItemId: Int?)
}
