/*
 * Sends a card token to pay a conversation's payment and turns the HTTP reply into a Result whose
 * failure is an ErrorResponse.
 */
package updatepayment

import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import io.reactivex.rxjava3.core.Single
import messages.MailboxApi

/** Pays the conversation's payment with a card token; an accepted call (its body is empty) is Success(true). */
class UpdatePaymentUseCase(private val mailboxApi: MailboxApi) {
    /**
     * A reply outside the 2xx range becomes a Failure from httpCodeToError with its status code;
     * the error body's text, or null, is the throwable's message. The first lambda wraps errors as
     * ErrorResponse.Unexpected, and the second passes the Boolean through.
     */
    fun execute(conversationId: Int, token: String): Single<Result<Boolean, ErrorResponse>> =
        mailboxApi.updatePayment(conversationId, token)
            .map<Result<Boolean, CustomError>> { response ->
                if (response.isSuccessful) Success(true)
                else Failure(httpCodeToError(response.code(), Throwable(response.errorBody()?.string())))
            }
            .toUseCaseResult({ ErrorResponse.Unexpected(it) }) { it }
}
