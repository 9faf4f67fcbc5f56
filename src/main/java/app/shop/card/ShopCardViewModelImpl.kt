/*
 * Loads the shop card model through the shop use case and publishes the outcome as one-shot events
 * on a results stream and a state stream. get() moves the state to Loading. A success runs any
 * non-empty tracking JavaScript, posts the model, then posts IdleState. A failure posts Error with
 * null details. onCleared releases the subscriptions kept in the delegated bag.
 */
package app.shop.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import shopmodel.ShopCardModel
import shopusecase.ShopUseCase
import launcher.homescreen.viewmodel.CardState
import io.reactivex.rxjava3.kotlin.addTo
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event

/**
 * [ShopCardViewModel] implementation.
 *
 * @property shopUseCase shop use case invoked to get the data.
 */
internal data class ShopCardViewModelImpl(
    private val shopUseCase: ShopUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), ShopCardViewModel, DisposableOwner by DisposableBag() {

    override val results: MutableLiveData<Event<ShopCardModel>> by lazy {
        MutableLiveData()
    }

    override val state: MutableLiveData<Event<CardState>> by lazy {
        MutableLiveData<Event<CardState>>().apply { value = Event(CardState.Initial) }
    }

    override fun get() {
        state.postValue(Event(CardState.Loading))
        shopUseCase.execute().subscribe(
            { model ->
                model.trackingEvent?.javascript?.takeIf { it.isNotEmpty() }?.let { javascript ->
                    analyticsUtils.trackInWebView(javascript)
                }
                results.postValue(Event(model))
                state.postValue(Event(CardState.IdleState))
            },
            { state.postValue(Event(CardState.Error(null, null))) }
        ).addTo(disposables)
    }

    override fun onCleared() {
        // Disposing first stops a pending use case callback from posting into this view model
        // after it is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
