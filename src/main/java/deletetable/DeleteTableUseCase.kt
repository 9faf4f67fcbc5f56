/*
 * Deletes one table of an event through GuestRepository and wraps the outcome in a Result,
 * reporting any failure as DeleteTableError.Unexpected.
 */
package deletetable

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

class DeleteTableUseCase(private val repository: GuestRepository) {
    /**
     * The second lambda is the identity, so the repository's boolean reaches the Result unchanged.
     */
    fun execute(tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.deleteTable(tableId, eventId).toUseCaseResult({ DeleteTableError.Unexpected(it) }) { it }
}

sealed class DeleteTableError : ErrorResponse() {
    class Unexpected(override val cause: Throwable?) : DeleteTableError()
}
