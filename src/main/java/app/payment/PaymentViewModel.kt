/*
 * Drives the payment screen and reports each step through one shared viewState. Card details go to
 * Stripe for a token, and the token's id is then sent to the payment update use case; messages go
 * to the send-message use case. Both Rx chains turn errors into Failure results, map results to
 * Content or Error states, and add their subscriptions to disposables, which onCleared disposes.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import disposable.DisposableBag
import disposable.DisposableOwner

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

import paymentui.StateUI

import sendmessage.SendMessageError
import sendmessage.SendMessageUseCase

import updatepayment.UpdatePaymentUseCase

class PaymentViewModel(
        private val conversationId: Int,
        private val paymentId: Int,
        private val stripe: Stripe,
        private val updatePaymentUseCase: UpdatePaymentUseCase,
        private val sendMessageUseCase: SendMessageUseCase
) : ViewModel(), PaymentActions, DisposableOwner by DisposableBag() {

    /**
     * Created on first access, so the LiveData exists only once viewState is read or written.
     */
    private val lazyViewState = lazy { MutableLiveData<ViewState>() }

    override val viewState: MutableLiveData<ViewState>
        get() = lazyViewState.value

    override fun createCardToken(params: CardParams) {
        // Posted before the Stripe call so progress shows; postValue works from any thread.
        viewState.postValue(ViewState.Content(StateUI.CreatingCardToken))
        stripe.createCardToken(params, callback = object : ApiResultCallback<Token> {
            override fun onSuccess(result: Token) {
                submitPaymentToken(result.id)
            }
            override fun onError(e: Exception) {
                viewState.postValue(ViewState.Error(PaymentError.StripeError(e)))
            }
        })
    }

    override fun sendMessage(message: String, trafficProviderData: String?) {
        viewState.postValue(ViewState.Content(StateUI.SendingMessage))
        // Only an empty string fails; whitespace such as "  " passes and is sent.
        if (message.isEmpty()) {
            viewState.postValue(ViewState.Error(PaymentError.ValidationError()))
        } else {
            // Upstream errors become Failure results via wrapFailure, so they reach viewState as
            // Error states rather than Rx errors.
            sendMessageUseCase.execute(
                    SendMessageInput(conversationId, message, null, trafficProviderData),
                    paymentId,
                    ConversationResponse.Message::class
            )
                    .onErrorReturn(::wrapFailure)
                    .observeOn(observeScheduler)
                    .map(MessageResultToViewState::mapMessageToState)
                    .subscribeOn(subscribeScheduler)
                    .subscribe { state -> viewState.value = state }
                    .addTo(disposables)
        }
    }

    /**
     * Example: a network exception becomes Failure(SendMessageError.Unexpected(exception)), which
     * mapMessageToState posts as ViewState.Error.
     */
    private fun wrapFailure(exception: Throwable): Result<ConversationResponse.Message, ErrorResponse> =
            Failure<ErrorResponse>(SendMessageError.Unexpected(exception))

    object MessageResultToViewState {
        // Failure becomes ViewState.Error with its error; Success becomes Content(MessageSent)
        // carrying the sent message.
        fun mapMessageToState(result: Result<ConversationResponse.Message, ErrorResponse>) = when (result) {
            is Failure -> ViewState.Error(result.error)
            is Success -> ViewState.Content(StateUI.MessageSent(result.value))
        }
    }

    /**
     * Runs only after Stripe returns a token; errors become ErrorResponse.Unexpected failures.
     */
    private fun submitPaymentToken(paymentToken: String) {
        updatePaymentUseCase.execute(conversationId, paymentToken)
                .onErrorResumeNext(ThrowableToFailure::mapResult)
                .observeOn(observeScheduler)
                .map(ResultToViewState::mapResultToState)
                .subscribeOn(subscribeScheduler)
                .subscribe { state -> viewState.value = state }
                .addTo(disposables)
    }

    object ThrowableToFailure {
        /**
         * Resumes the failed Single with one Failure holding ErrorResponse.Unexpected.
         */
        fun mapResult(throwable: Throwable) = Single.just(Failure<ErrorResponse>(ErrorResponse.Unexpected(throwable)))
    }

    object ResultToViewState {
        /**
         * Only the Success or Failure kind decides the state; the Boolean inside Success is not
         * inspected, so Success(false) also yields PaymentUpdated.
         */
        fun mapResultToState(response: Result<Boolean, ErrorResponse>) = when (response) {
            is Failure<ErrorResponse> -> ViewState.Error(response.error)
            is Success<Boolean> -> ViewState.Content(StateUI.PaymentUpdated)
        }
    }

    override fun onCleared() {
        // Disposes every Rx subscription added to disposables so no chain writes viewState after
        // the model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
