package states

import com.bravatec.android.lib.base.classes.ErrorResponse
import guestlist.eventdetail.GuestRow
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

/** What the guest list screen shows, wrapped in ViewState.Content. */
sealed class GuestListStates {
    /** [clear] empties the list while loading. */
    class Loading(val clear: Boolean) : GuestListStates()
    class ScrollPosition(val position: Int?) : GuestListStates()
    class Data(
        val items: List<GuestRow>,
        val banner: Banner?,
        val showOnboarding: Boolean,
        val scrollPosition: Int,
        val iconUrl: String?,
        val totalGuests: Int?,
        val totalAttending: Int?,
        val totalDeclined: Int?
    ) : GuestListStates()
    class EmailConfirmed(val messageOption: MessageOptions?, val confirmed: Boolean) : GuestListStates()
    class GuestAdded(val name: String) : GuestListStates()
}

sealed class GuestListError : ErrorResponse() {
    class Confirmation(val messageOption: MessageOptions?) : GuestListError()
    class Move : GuestListError()
    object Unknown : GuestListError()
    class SaveGuest(override val cause: Throwable?) : GuestListError()
}
