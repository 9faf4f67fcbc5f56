/*
 * Sends the guests' RSVP request through GuestRepository, reporting failures as
 * SendMessageError.Send.
 */
package invitationmessage

import app.guestlist.GuestRepository
import app.guestlist.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

/** Sends the RSVP request message to the guests. */
class SendInvitationMessageUseCase(private val repository: GuestRepository) {
    /**
     * The success value is passed on unchanged; a failure's cause is kept in Send.
     */
    operator fun invoke(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>> =
        repository.sendInvitationMessage(input).toUseCaseResult({ SendMessageError.Send(it) }) { it }
}

/**
 * An ErrorResponse for this use case; Send carries the underlying throwable, which may be null.
 */
sealed class SendMessageError : ErrorResponse() {
    class Send(override val cause: Throwable?) : SendMessageError()
}
