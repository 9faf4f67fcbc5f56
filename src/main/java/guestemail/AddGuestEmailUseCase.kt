/*
 * Sends a guest's new email to the repository and wraps the answer as a Result. The Boolean
 * success value passes through unchanged, and any failure becomes EmailError.Rejected carrying its
 * throwable.
 */
package guestemail

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Saves the RSVP guest's email. */
class AddGuestEmailUseCase(private val repository: GuestRepository) {
    fun execute(guestId: Int, email: String): Single<Result<Boolean, ErrorResponse>> =
        repository.updateGuestEmail(guestId, email).toUseCaseResult({ EmailError.Rejected(it) }) { it }
}

sealed class EmailError : ErrorResponse() {
    class Rejected(override val cause: Throwable?) : EmailError()
}
