/*
 * Closed set of guest list screen states: loading, a loaded event detail, a loaded event form, or
 * a request to add a guest. A `when` over GuestListState can cover every case without an else
 * branch.
 */
package guestlist.state

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader

import group.GuestGroup

sealed class GuestListState {

    /**
     * showLoading defaults to true when constructed without arguments.
     */
    class Loading(val showLoading: Boolean = true) : GuestListState()

    /**
     * banner and pendingGuestsBanner are nullable, so either can be absent.
     */
    class EventDetailLoaded(
        val header: EventDetailHeader,
        val groupList: List<GuestGroup>,
        val banner: Banner?,
        val pendingGuestsBanner: PendingGuestsBanner?,
        val needsGetSettings: Boolean,
        val animateItems: Boolean,
        val scrollToPosition: Int
    ) : GuestListState()

    class EventFormLoaded(
        val info: EventFormInfo
    ) : GuestListState()

    /**
     * As a data class, two AddGuest states with the same groupId are equal; groupId may be null.
     */
    data class AddGuest(
        val groupId: Int?
    ) : GuestListState()
}
