/*
 * Deletes one of an event's guest lists through the guest repository. It passes the Boolean result
 * on as is and reports any failure as DeleteListErrors.Unknown carrying its cause.
 */
package deletelist

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

class DeleteListUseCase(private val repository: GuestRepository) {
    fun execute(eventId: Int, listId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.deleteList(eventId, listId).toUseCaseResult({ DeleteListErrors.Unknown(it) }) { it }
}

sealed class DeleteListErrors : ErrorResponse() {
    class Unknown(override val cause: Throwable?) : DeleteListErrors()
}
