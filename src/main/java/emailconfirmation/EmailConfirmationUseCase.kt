/*
 * Asks the guest repository whether the user's email is confirmed and passes the boolean through
 * unchanged, with a failure wrapped as EmailConfirmationError.Unexpected.
 */
package emailconfirmation

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Whether the user's email is confirmed (asked by the guest list of [preferencesKeySuffix]). */
class EmailConfirmationUseCase(private val repository: GuestRepository) {
    operator fun invoke(preferencesKeySuffix: String): Single<Result<Boolean, ErrorResponse>> =
        repository.isEmailConfirmed().toUseCaseResult({ EmailConfirmationError.Unexpected(it) }) { it }
}

/**
 * The error a failed check reports; its cause keeps what went wrong.
 */
sealed class EmailConfirmationError : ErrorResponse() {
    class Unexpected(override val cause: Throwable?) : EmailConfirmationError()
}
