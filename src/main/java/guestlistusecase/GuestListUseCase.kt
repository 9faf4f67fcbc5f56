/*
 * Turns the remote guest home into the home card's totals and a tracking event.
 */
package guestlistusecase

import app.guestlist.GuestRemoteDataSource
import cardsapi.valueOrError
import guestlistmodel.GuestListCardModel
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

class GuestListUseCase(private val dataSource: GuestRemoteDataSource) {

    /**
     * valueOrError unwraps the response first, and the tracking event is built from the response's
     * javascript tracking info.
     */
    fun execute() = dataSource.getGuestHome().valueOrError().map {
        GuestListCardModel(it.totalGuests, it.totalAttending, it.totalDeclined, NativeDataTracking(it.trackingInfo.javascript))
    }
}
