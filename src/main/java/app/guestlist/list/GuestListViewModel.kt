/*
 * Loads and deletes the guest lists of one event and publishes the outcome as ViewState on
 * LiveData. Both operations emit Loading with postValue, run a use case, and turn thrown errors
 * into Failure results. They map use-case errors to GuestListErrors before setting Content or
 * Error on the ui scheduler. A successful delete reloads the lists rather than removing the item
 * locally.
 */
package app.guestlist.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import deletelist.DeleteListErrors
import deletelist.DeleteListUseCase
import disposable.DisposableBag
import disposable.DisposableOwner
import getlist.GetListErrors
import getlist.GetListUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import guestlistmodel.GuestListErrors
import guestlistmodel.GuestListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList

class GuestListViewModel(
    private val eventId: Int,
    private val getListOfListsUC: GetListUseCase,
    private val deleteListUC: DeleteListUseCase
) :
    ViewModel(),
    GuestListContract,
    DisposableOwner by DisposableBag() {

    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }
    /**
     * Set back to true after each successful delete; not otherwise changed here.
     */
    override var enabled = true
    private var loaded: Boolean = true


    /**
     * On failure only Error is set and the lists are not reloaded, so the screen shows the error
     * in place of the previous content.
     */
    override fun deleteList(itemId: Int) {
        viewState.postValue(ViewState.Loading)
        val subscription = deleteListUC.execute(eventId, itemId)
            // turn an error thrown by the stream into a Failure result
            .onErrorResumeNext { exception ->
                Single.just<Result<Boolean, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
            }
            .subscribeOn(observeScheduler)
            .observeOn(uiScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        enabled = true
                        loadGuestLists()
                    }
                    is Failure -> viewState.value = ViewState.Error(result.error.toViewModelError())
                }
            }
        subscription.addTo(disposables)
    }

    override fun loadGuestLists() {
        viewState.postValue(ViewState.Loading)
        // The mapping to ViewState runs before observeOn(uiScheduler), so only the assignment to
        // viewState is moved to that scheduler.
        val subscription = getListOfListsUC
            .execute(eventId, GuestList::class)
            // turn an error thrown by the stream into a Failure result
            .onErrorResumeNext { exception ->
                Single.just<Result<List<GuestList>, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
            }
            .subscribeOn(observeScheduler)
            .map {
                    result ->
                when (result) {
                    is Success -> ViewState.Content(result.value.toListItems())
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                }
            }
            .observeOn(uiScheduler)
            .subscribe { result -> viewState.value = result }
        subscription.addTo(disposables)
    }

    /**
     * Only reloads; a failed delete is not repeated.
     */
    override fun retry() {
        loadGuestLists()
    }

    /**
     * Each GuestList becomes an Item carrying just its id and name, in the same order.
     */
    private fun List<GuestList>.toListItems(): List<GuestListItem.Item> = map { GuestListItem.Item(it.id, it.name) }

    /**
     * Example: a GetListErrors.Unknown from loading becomes LoadError and a
     * DeleteListErrors.Unknown from deleting becomes DeleteError; ErrorResponse.Unexpected and any
     * other error pass through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is GetListErrors.Unknown -> GuestListErrors.LoadError
            is DeleteListErrors.Unknown -> GuestListErrors.DeleteError
            else -> this
        }
    }
}
