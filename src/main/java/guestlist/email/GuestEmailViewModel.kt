/*
 * Validates and saves a guest's email through AddGuestEmailUseCase, publishing each step as a
 * one-shot ViewState event in viewState. saveGuest first posts an empty content state, then runs
 * the use case. It turns any exception into a Failure and maps rejections to an unknown error
 * before posting the result. Subscriptions live in the delegated disposable bag, which onCleared
 * disposes. Adding or removing a guest throws IllegalAccessError, so only saveGuest changes data.
 */
package guestlist.email

import android.util.Patterns

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import event.Event

import guestemail.AddGuestEmailUseCase
import guestemail.EmailError

import io.reactivex.rxjava3.kotlin.addTo

import disposable.DisposableBag
import disposable.DisposableOwner

import io.reactivex.rxjava3.core.Single

import entity.EmailState
import entity.ViewModelError

class GuestEmailViewModel(
    private val addGuestEmailUseCase: AddGuestEmailUseCase
) : ViewModel(), EntityEmailView, DisposableOwner by DisposableBag() {

    /**
     * Created on first access; every state is wrapped in Event so observers can treat each
     * emission as a single occurrence.
     */
    override val viewState: MutableLiveData<Event<ViewState>> by lazy {
        MutableLiveData<Event<ViewState>>()
    }

    /**
     * Set by the caller; invokeCallback does nothing while this is null.
     */
    var onCompleted: (() -> Unit)? = null

    override fun invokeCallback() {
        onCompleted?.invoke()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    override fun removeGuest(entityId: Int) {
        throw IllegalAccessError("Cannot remove a RSVP guest email")
    }

    /**
     * A name must pass both the inherited rules and the platform email pattern, so text without a
     * valid domain part fails even when the base rules accept it.
     */
    override fun isValidEntityName(entityName: String): Boolean {
        return super.isValidEntityName(entityName) && Patterns.EMAIL_ADDRESS.matcher(entityName).matches()
    }

    override fun addGuest(entityName: String) {
        throw IllegalAccessError("Cannot add a RSVP guest email")
    }

    override fun saveGuest(guestId: Int, entityName: String) {
        postEmpty()
        // The onErrorResumeNext step turns any thrown exception into Failure(Unexpected), so the
        // subscriber only ever receives Result values and needs no error handler.
        val subscription = addGuestEmailUseCase.execute(guestId, entityName)
            .onErrorResumeNext { exception -> Single.just(Failure(ErrorResponse.Unexpected(exception))) }
            .subscribeOn(observeScheduler)
            .observeOn(subscribeScheduler)
            .subscribe { result: Result<Boolean, ErrorResponse> ->
                when (result) {
                    is Success -> postContent(EmailState.Saved(guestId, entityName))
                    is Failure -> postError(result.error.toViewModelError())
                }
            }
        // Registering the subscription lets onCleared cancel a save still in flight.
        subscription.addTo(disposables)
    }

    /**
     * EmailError.Rejected is reported as ViewModelError.Unknown; every other ErrorResponse passes
     * through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is EmailError.Rejected -> ViewModelError.Unknown()
            else -> this
        }

    /**
     * Assigns with setValue, which LiveData only allows on the main thread.
     */
    private fun postContent(value: Any) {
        viewState.value = Event(ViewState.Content(value))
    }

    private fun postError(error: Throwable) {
        viewState.value = Event(ViewState.Error(error))
    }

    private fun postEmpty() {
        // Posting Empty before a save replaces any earlier Saved state, so observers do not see a
        // stale result.
        viewState.value = Event(ViewState.Content(EmailState.Empty))
    }
}
