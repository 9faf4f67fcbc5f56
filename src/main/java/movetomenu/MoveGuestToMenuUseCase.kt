/*
 * Adds guests to one event's menu through GuestRepository; a failure becomes MoveToMenuError
 * inside the Result.
 */
package movetomenu

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

class MoveGuestToMenuUseCase(private val repository: GuestRepository) {
    /**
     * The menu id and the event id are both needed.
     */
    fun execute(guestIds: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.addGuestsToMenu(guestIds, menuId, eventId).toUseCaseResult({ MoveToMenuErrors.MoveToMenuError(it) }) { it }
}

object MoveToMenuErrors {
    /**
     * Extends ErrorResponse directly, not MoveGuestError.
     */
    class MoveToMenuError(override val cause: Throwable?) : ErrorResponse()
}
