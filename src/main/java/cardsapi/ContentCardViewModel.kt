package cardsapi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event
import io.reactivex.rxjava3.kotlin.addTo
import launcher.homescreen.viewmodel.CardState

/**
 * A home card that shows the content of the card [key]: [get] posts Loading, then the content and
 * IdleState, or Error(null, null). A non-empty tracking script runs when the content arrives.
 */
abstract class ContentCardViewModel(
    private val key: String,
    private val api: CardsApi,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DisposableOwner by DisposableBag() {

    val state by lazy { MutableLiveData<Event<CardState>>().apply { value = Event(CardState.Initial) } }
    val results by lazy { MutableLiveData<Event<CardContent>>() }

    fun get() {
        state.postValue(Event(CardState.Loading))
        api.getCard(key).map { it.response }.subscribe({
            it.analyticsEvent?.javascript?.takeIf(String::isNotEmpty)?.let(analyticsUtils::trackInWebView)
            results.postValue(Event(it))
            state.postValue(Event(CardState.IdleState))
        }, {
            state.postValue(Event(CardState.Error(null, null)))
        }).addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
