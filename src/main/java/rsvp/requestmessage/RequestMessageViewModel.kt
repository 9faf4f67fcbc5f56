/*
 * Loads a request form and sends an invitation message to a fixed list of guest ids, each through
 * an RxJava use case. Both flows post Loading first, turn any thrown exception into a Failure, map
 * the result to a ViewState and set it on viewState on the observe scheduler. The loaded form is
 * cached so getWeddingInfo can read it. sendMessage checks the phone number and the chosen mode
 * first, so setMessageMode must be called before sending. All subscriptions go into one disposable
 * bag, which is disposed when the view model is cleared.
 */
package rsvp.requestmessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.addTo
import disposable.DisposableBag
import disposable.DisposableOwner
import invitationmessage.SendInvitationMessageUseCase
import invitationmessage.SendMessageError
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm
import requestform.GetRequestFormUseCase
import requestform.RequestFormError
import rsvpmessagemodel.MessageMode
import rsvpmessagemodel.RequestMessageState
import rsvpmessagemodel.ViewModelError
import io.reactivex.rxjava3.core.Single

class RequestMessageViewModel(
    private val selectedGuestIdList: List<Int>,
    private val getRequestFormUC: GetRequestFormUseCase,
    private val sendInvitationMessageUC: SendInvitationMessageUseCase
) : ViewModel(), RequestMessageView, DisposableOwner by DisposableBag() {

    override var message: String? = null

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }
    override var phoneNumber: String = ""
    /**
     * Stays null until setMessageMode runs, and getValidationErrors reports MissingMessageMode
     * while it is null.
     */
    private var messageMode: MessageMode? = null
    /**
     * Set only when a load succeeds and never reset on failure, so getWeddingInfo returns null
     * before the first successful load and otherwise the last loaded form.
     */
    private var requestForm: RequestForm? = null

    override fun retry() {
        loadRequestForm()
    }

    override fun setMessageMode(messageMode: MessageMode) {
        viewState.postValue(ViewState.Content(RequestMessageState.MessageModeSelected(messageMode)))
        this.messageMode = messageMode
    }

    override fun getWeddingInfo(): WeddingInfo? {
        return this.requestForm?.weddingInfo
    }

    override fun loadRequestForm() {
        viewState.postValue(ViewState.Loading)
        disposables.add(
            getRequestFormUC
                .invoke(RequestForm::class)
                .onErrorResumeNext { exception: Throwable -> Single.just(Failure(ErrorResponse.Unexpected(exception))) }
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Success -> {
                            // Runs inside map, so the cache is written on the subscribe scheduler
                            // before the switch to the observe scheduler.
                            this.requestForm = result.value
                            ViewState.Content(RequestMessageState.FormLoaded(result.value))
                        }
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state -> viewState.value = state }
        )
    }

    override fun sendMessage() {
        // A non-empty error list is posted as one MultipleErrors state, and nothing is sent.
        when (getValidationErrors().isEmpty()) {
            false -> viewState.postValue(ViewState.MultipleErrors(getValidationErrors()))
            true -> {
                viewState.postValue(ViewState.Loading)
                // The two flags come from the mode. WEDDING_WEBSITE gives (true, false),
                // PUBLIC_URL gives (false, true), and any other mode gives both false.
                disposables.add(
                    sendInvitationMessageUC.invoke(
                        SendInvitationMessageInput(
                            this.phoneNumber,
                            this.selectedGuestIdList,
                            messageMode == MessageMode.WEDDING_WEBSITE,
                            messageMode == MessageMode.PUBLIC_URL
                        )
                    )
                        .onErrorResumeNext { exception: Throwable -> Single.just(Failure(SendMessageError.Send(exception))) }
                        .subscribeOn(subscribeScheduler)
                        .map { result ->
                            when (result) {
                                is Success -> ViewState.Content(RequestMessageState.MessageSent)
                                is Failure -> ViewState.Error(result.error.toViewModelError())
                            }
                        }
                        .observeOn(observeScheduler)
                        .subscribe { state -> viewState.value = state }
                )
            }
        }
    }

    // Wraps the use case failures into the errors this screen handles
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        // Fetch and Send errors are wrapped for the screen. Anything else, such as the Unexpected
        // error built from a thrown exception, passes through unchanged.
        return when (this) {
            is RequestFormError.Fetch -> ViewModelError.RequestFormFailure(this)
            is SendMessageError.Send -> ViewModelError.SendFailure(this)
            else -> this
        }
    }

    /**
     * Collects every failed check, so both errors can come back together, and an empty list means
     * the input is valid. Only the character count is checked. For example, "12345" has length 5,
     * so it gives InvalidPhoneNumber, while any 10 characters pass.
     */
    fun getValidationErrors(): ArrayList<ViewModelError> {
        val errors = arrayListOf<ViewModelError>()
        if (phoneNumber.length < 10) ViewModelError.InvalidPhoneNumber().addTo(errors)
        if (messageMode == null) ViewModelError.MissingMessageMode().addTo(errors)
        return errors
    }

    override fun onCleared() {
        // Disposing here stops pending subscriptions from setting viewState after the view model
        // is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
