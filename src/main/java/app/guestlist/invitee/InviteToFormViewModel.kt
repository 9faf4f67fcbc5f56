/*
 * Loads the lists of an event through GetListUseCase and publishes them as selectable form items
 * on a LiveData of ViewState events. loadFormList stores the event and selected ids and emits
 * Loading. It then runs the use case on the io scheduler, turns thrown errors and list errors into
 * Failure results, and delivers Content or Error on the main thread. retry repeats the last
 * request from the stored ids, so loadFormList has to run once before it.
 */
package app.guestlist.invitee

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import disposable.DisposableBag
import disposable.DisposableOwner
import formmodel.FormErrors
import formmodel.FormItem
import getlist.GetListErrors
import getlist.GetListUseCase
import event.Event
import inviteform.InviteToFormContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InviteToFormViewModel : ViewModel(), InviteToFormContract, KoinComponent, DisposableOwner by DisposableBag() {

    /**
     * Kept only so that retry can repeat the last request; null until loadFormList runs.
     */
    private var eventId: Int? = null
    private var selectedItemId: Int? = null

    override val viewState: MutableLiveData<Event<ViewState>> by lazy { MutableLiveData<Event<ViewState>>() }

    private val formListUseCase: GetListUseCase by inject()

    /**
     * Both ids are stored even when eventId is null; in that case Error is published with no
     * Loading step and no request.
     */
    override fun loadFormList(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId
        if (this.eventId != null) {
            showLoading()
            // The subscribe lambda has no error callback, so the onErrorResumeNext step is what
            // routes stream errors to showError.
            val subscription = getUseCase()
                .execute(this.eventId!!, FormList::class)
                // turn an error thrown by the stream into a Failure result
                .onErrorResumeNext { exception ->
                    Single.just<Result<List<FormList>, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
                }
                .map { result ->
                    when (result) {
                        is Success -> Success(result.value.toFormItems())
                        is Failure -> Failure(result.error)
                    }
                }
                // work in the background, deliver on the main thread
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    when (result) {
                        is Success -> showContent(result.value)
                        is Failure -> showError(result.error.toViewModelError())
                    }
                }
            subscription.addTo(disposables)
        } else {
            showError(ErrorResponse.Unexpected(Throwable("eventId is null")))
        }
    }

    override fun retry() {
        loadFormList(eventId, selectedItemId)
    }

    /**
     * Example: with selectedItemId 7 and lists with ids 5 and 7, only the item with id 7 gets
     * isSelected true, and order is kept.
     */
    private fun List<FormList>.toFormItems(): List<FormItem> = map { FormItem(
        isSelected = (selectedItemId == it.id),
        listId = it.id,
        name = it.name
    )}

    private fun getUseCase(): GetListUseCase {
        return formListUseCase
    }

    /**
     * Only GetListErrors.Unknown is replaced, by a new FormErrors.Unknown; any other error,
     * including ErrorResponse.Unexpected, passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is GetListErrors.Unknown -> FormErrors.Unknown()
        else -> this
    }

    private fun showContent(value: List<FormItem>) {
        viewState.value = Event(ViewState.Content(value))
    }

    private fun showError(error: ErrorResponse) {
        viewState.value = Event(ViewState.Error(error))
    }

    /**
     * Uses setValue, like the other show methods, so loadFormList has to be called on the main
     * thread.
     */
    private fun showLoading() {
        viewState.value = Event(ViewState.Loading)
    }
}
