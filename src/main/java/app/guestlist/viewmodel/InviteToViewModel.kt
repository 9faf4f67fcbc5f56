/*
 * Loads the form menus of one event and publishes loading, content or error states, each wrapped
 * in an Event, through a LiveData. loadFormMenus saves the ids, emits Loading, and runs the use
 * case on the io scheduler. It then maps the FormMenu list to MenuItems that carry a selection
 * flag, and posts Content or Error on the main thread. retry repeats the last request from the
 * saved ids, and the subscription goes into the delegated disposable bag.
 */
package app.guestlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import contract.InviteToContract
import domain.DomainError
import domain.FormMenuUseCase
import event.Event
import model.MenuItem
import model.ViewModelError
import disposable.DisposableBag
import disposable.DisposableOwner

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormMenu

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("TooManyFunctions")
class InviteToViewModel : ViewModel(), InviteToContract, DisposableOwner by DisposableBag(), KoinComponent {

    override val liveData: MutableLiveData<Event<ViewState>> by lazy { MutableLiveData<Event<ViewState>>() }

    private val formMenuUseCase: FormMenuUseCase by inject()

    /**
     * Both ids are kept only so that retry can repeat the last call; a saved null eventId makes
     * retry publish the error again.
     */
    private var eventId: Int? = null
    private var selectedItemId: Int? = null

    override fun loadFormMenus(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId
        if (eventId != null) {
            setLoading()
            formMenuUseCase.execute(eventId, FormMenu::class)
                // Stream errors are turned into a Failure result
                .onErrorResumeNext {
                    // Stream errors become a Failure, so the subscriber below only has to handle
                    // the two result types.
                    Single.just(Failure(ErrorResponse.Unexpected(cause = it)))
                }
                .subscribeOn(Schedulers.io())
                .map {
                    when (it) {
                        is Failure -> Failure(it.error)
                        is Success -> Success(toMenuItems(it.value))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Success -> setContent(result.value)
                        is Failure -> setError(toViewModelError(result.error))
                    }
                }
                .addTo(disposables)
        } else {
            // No request is made here, and Loading is not emitted before this error.
            setError(ErrorResponse.Unexpected(cause = Throwable("eventId is null")))
        }
    }

    private fun toMenuItems(formMenus: List<FormMenu>): List<MenuItem> {
        return formMenus.map {
            // isSelected is true only for the menu whose id equals a non-null selectedItemId. For
            // example, a selectedItemId of 3 marks the menu with id 3, and null marks none.
            MenuItem(
                name = it.name,
                menuId = it.id,
                isSelected = selectedItemId != null && it.id == selectedItemId
            )
        }
    }

    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        // Only DomainError.Network is replaced, with ViewModelError.Network; any other error
        // passes through unchanged.
        return when (error) {
            is DomainError.Network -> ViewModelError.Network()
            else -> error
        }
    }

    override fun retry() {
        loadFormMenus(eventId, selectedItemId)
    }

    private fun setContent(data: List<MenuItem>) {
        // Assigning value must happen on the main thread, which observeOn ensures for the
        // subscribe callback.
        liveData.value = Event(ViewState.Content(data))
    }

    private fun setError(error: ErrorResponse) {
        liveData.value = Event(
            ViewState.Error(error)
        )
    }

    private fun setLoading() {
        liveData.value = Event(ViewState.Loading)
    }
}
