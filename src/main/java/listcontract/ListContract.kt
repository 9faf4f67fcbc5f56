package listcontract

import androidx.lifecycle.LiveData
import base.BaseView
import com.bravatec.android.lib.base.classes.ViewState

/** A screen listing an event's guest lists: load them, delete one, retry a failed load. */
interface ListContract : BaseView {
    val viewState: LiveData<ViewState>
    var enabled: Boolean
    fun deleteList(itemId: Int)
    fun loadGuestLists()
}
