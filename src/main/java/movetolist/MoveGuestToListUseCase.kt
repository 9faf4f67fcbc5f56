/*
 * Adds guests to a list of one event through GuestRepository; a failure becomes MoveToListError
 * inside the Result.
 */
package movetolist

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

class MoveGuestToListUseCase(private val repository: GuestRepository) {
    /**
     * Unlike the group move, this also needs the event id.
     */
    fun execute(guestIds: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.addGuestsToList(guestIds, listId, eventId).toUseCaseResult({ MoveToListErrors.MoveToListError(it) }) { it }
}

object MoveToListErrors {
    /**
     * Extends ErrorResponse directly, not MoveGuestError.
     */
    class MoveToListError(override val cause: Throwable?) : ErrorResponse()
}
