/*
 * Posts a message, with its attachments and traffic data, to a conversation through MailboxApi,
 * tied to a payment id. The raw HTTP response first becomes a Result: a successful body gives its
 * response message, and anything else gives a Failure built from the status code. toUseCaseResult
 * then converts the message to the caller's class, or wraps the error in
 * SendMessageError.Unexpected.
 */
package sendmessage

import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import messages.MailboxApi
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteConversationEntity
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput

/** Sends a message in a conversation, about the payment [paymentId]; the sent message comes back as [type]. */
class SendMessageUseCase(private val mailboxApi: MailboxApi) {
    /**
     * A 2xx response with a null body also becomes a Failure with that response's code. For
     * example, a 404 whose error body reads "x" becomes httpCodeToError(404, Throwable("x"));
     * reading errorBody as a string consumes it.
     */
    fun <T : Any> execute(input: SendMessageInput, paymentId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        mailboxApi.sendMessage(input.conversationId, paymentId, input.message, input.attachmentIds, input.trafficProviderData)
            .map<Result<RemoteConversationEntity.Message, CustomError>> { response ->
                response.body()?.takeIf { response.isSuccessful }?.let { Success(it.response) }
                    ?: Failure(httpCodeToError(response.code(), Throwable(response.errorBody()?.string())))
            }
            .toUseCaseResult({ SendMessageError.Unexpected(it) }) { convert(it, type) }
}

sealed class SendMessageError : ErrorResponse() {
    class Unexpected(override val cause: Throwable? = null) : SendMessageError()
}
