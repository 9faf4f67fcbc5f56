/*
 * Adds guests to a group through GuestRepository and hands back a Single of Result, with a failure
 * wrapped as MoveToGroupError.
 */
package movetogroup

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import moveguest.MoveGuestError

/** Moves the guests to the group. */
class MoveGuestUseCase(private val repository: GuestRepository) {
    /**
     * The repository's Boolean is passed on as it is; a failure's cause goes into the error.
     */
    fun execute(guestIds: List<Int>, groupId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.addGuestsToGroup(guestIds, groupId).toUseCaseResult({ MoveToGroupErrors.MoveToGroupError(it) }) { it }

    /**
     * Lets callers write useCase(guestIds, groupId).
     */
    operator fun invoke(guestIds: List<Int>, groupId: Int) = execute(guestIds, groupId)
}

object MoveToGroupErrors {
    /**
     * Is both a MoveGuestError and an ErrorResponse.
     */
    class MoveToGroupError(cause: Throwable?) : MoveGuestError.Unexpected(cause)
}
