package inviteform

import androidx.lifecycle.LiveData
import base.BaseView
import com.bravatec.android.lib.base.classes.ViewState
import event.Event

/** The "invite to" list picker: the event's guest lists, the guest's own one marked. */
interface InviteToFormContract : BaseView {
    val viewState: LiveData<Event<ViewState>>
    fun loadFormList(eventId: Int?, selectedItemId: Int?)
}
