/*
 * Declares what an event detail screen's view model exposes. It offers LiveData for the selected
 * tab, the available tabs and the view state, plus a mutable cached response. It also offers calls
 * to load the event's detail and its form, move guests to a group, list or menu, switch tabs and
 * refresh the state. loadEventDetail shows loading by default and takes an optional guest id and
 * group id.
 */
package guestlist.eventdetail

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/** One event's guests by tab, its settings, and moving guests to a group, list or menu. */
interface EventDetailContract {
    val isShowInputAddGuest: Boolean
    val isEnabled: Boolean
    val viewType: LiveData<EventDetailViewType>
    val tabs: LiveData<List<EventDetailViewType>>
    val viewState: LiveData<ViewState>
    var response: EventDetailResponse?
    fun loadEventForm()
    fun loadEventDetail(showLoading: Boolean = true, scrollToGuestId: Int? = null, scrollToGroupId: Int? = null)
    fun moveGuestsToGroup(guestsToMove: List<Guest>, groupId: Int)
    fun moveGuestsToList(guestsToMove: List<Guest>, groupId: Int)
    fun moveGuestsToMenu(guestsToMove: List<Guest>, groupId: Int)
    fun refreshState()
    fun selectTab(tab: EventDetailViewType)
}
