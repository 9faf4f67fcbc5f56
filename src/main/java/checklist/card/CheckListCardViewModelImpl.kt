/*
 * Backs a checklist card: refresh loads the card, runs any analytics script, then posts the card
 * and an idle or error state. updateItem sends an item id to the update use case and posts an item
 * with its checked flag set. Both subscriptions share one disposable bag, which is disposed when
 * the view model is cleared.
 */
package checklist.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event
import fetch.GetCheckListCardUseCase
import io.reactivex.rxjava3.kotlin.addTo
import launcher.homescreen.viewmodel.CardState
import model.CheckListCard
import model.CheckListItem
import update.UpdateCheckListItemUseCase

data class CheckListCardViewModelImpl(
    private val getUseCase: GetCheckListCardUseCase,
    private val updateUseCase: UpdateCheckListItemUseCase,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), CheckListCardViewModel, DisposableOwner by DisposableBag() {

    /**
     * Starts at Initial, so observers get a state before any refresh runs.
     */
    override val state by lazy {
        val initialState = MutableLiveData<Event<CardState>>()
        initialState.value = Event(CardState.Initial)
        initialState
    }

    override val results by lazy { MutableLiveData<Event<CheckListCard>>() }

    override val getItems by lazy { MutableLiveData<Event<CheckListItem>>() }

    override fun updateItem(item: CheckListItem) {
        // the success callback marks and posts the item returned by the use case
        updateUseCase(item.id).subscribe(
                { updatedItem ->
                    updatedItem.checked = true
                    getItems.postValue(Event(updatedItem))
                },
                { error ->
                    item.checked = false
                    // On failure, the caller's own item is posted unchecked, so the card gets that
                    // item back unchecked.
                    getItems.postValue(Event(item))
                }
            ).addTo(disposables)
    }

    override fun refresh(afterUpdate: Boolean) {
        // When afterUpdate is true, no Loading state is posted, but success and error still post
        // to state.
        val previousState = if (afterUpdate) null else state
        previousState?.postValue(Event(CardState.Loading))
        getUseCase().subscribe(
                {
                    // Tracking runs only if the card has an event with non-empty javascript, and
                    // it runs before results are posted.
                    it.analyticsEvent?.let { event ->
                        event.javascript?.let { js ->
                            if (js.isNotEmpty()) {
                                analyticsUtils.trackInWebView(js)
                            }
                        }
                    }
                    results.postValue(Event(it))
                    state.postValue(Event(CardState.IdleState))
                },
                {
                    state.postValue(Event(CardState.Error(null, null)))
                }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // Disposing cancels pending use case subscriptions.
        disposables.dispose()
        super.onCleared()
    }
}
