/*
 * Declares what the guest list screen's view model exposes. It offers LiveData for the view state,
 * the events, the tabs and the selected tab, plus a mutable cached response. It also offers calls
 * to pick a tab, fetch guests, move guests to a group, check the user's email and track a clicked
 * label. fetchGuests clears by default and takes an optional idScroll and groupId, and
 * verifyEmail's message option may be left out.
 */
package guestlist.eventdetail

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse

/** The guest list screen: all guests by tab, the events, moving guests and the email check. */
interface GuestListActions {
    var response: GuestListResponse?
    val isEventGuestsEnabled: Boolean
    fun isShowInputAddGuest(): Boolean
    val viewState: LiveData<ViewState>
    val events: LiveData<List<GuestEvent>>
    val tabs: LiveData<List<EventDetailViewType>>
    val tab: LiveData<EventDetailViewType>
    fun selectTab(tab: EventDetailViewType)
    fun fetchGuests(clear: Boolean = true, idScroll: Int? = null, groupId: Int? = null)
    fun verifyUserEmail()
    fun selectGuestsToMove(guestsToMove: List<Guest>, groupMovingTo: Int)
    fun verifyEmail(messageOption: MessageOptions? = null)
    fun trackClick(label: String)
}
