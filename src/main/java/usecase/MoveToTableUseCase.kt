/*
 * Seats guests at one table of an event through the guest repository and delivers the outcome as a
 * Result with an ErrorResponse.
 */
package usecase

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Seats the guests at the event's table. */
class MoveToTableUseCase(private val repository: GuestRepository) {
    /**
     * Errors are wrapped in UseCaseErrors.Unexpected, which keeps the original as its cause; the
     * Boolean passes through unchanged.
     */
    operator fun invoke(guestIds: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.assignGuestsToTable(guestIds, tableId, eventId).toUseCaseResult({ UseCaseErrors.Unexpected(it) }) { it }
}

sealed class UseCaseErrors : ErrorResponse() {
    class Unexpected(override val cause: Throwable?) : UseCaseErrors()
}
