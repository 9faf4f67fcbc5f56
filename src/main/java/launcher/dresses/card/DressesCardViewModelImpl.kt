/*
 * Loads dress details through the use case each time get() is called and publishes the outcome as
 * Event values on two LiveData streams. The state stream starts at Initial and moves to Loading on
 * each call. It then moves to IdleState after the details reach results, or to Error if the use
 * case fails. Each subscription goes into the delegated bag's composite disposable, which
 * onCleared disposes.
 */
package launcher.dresses.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import disposable.DisposableBag
import disposable.DisposableOwner
import entities.DressDetails
import event.Event
import io.reactivex.rxjava3.kotlin.addTo
import launcher.homescreen.viewmodel.CardState
import usecases.DressDetailsUseCase

data class DressesCardViewModelImpl(
    private val useCase: DressDetailsUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DressesCardViewModel, DisposableOwner by DisposableBag() {

    private val detailsLiveData by lazy { MutableLiveData<Event<DressDetails>>() }
    private val stateLiveData by lazy {
        // Seeded with Initial, so an observer sees a state before get() is ever called.
        MutableLiveData<Event<CardState>>().apply { value = Event(CardState.Initial) }
    }

    override val results: MutableLiveData<Event<DressDetails>> get() = detailsLiveData

    override val state: MutableLiveData<Event<CardState>> get() = stateLiveData

    override fun get() {
        state.postValue(Event(CardState.Loading))
        // Tracking runs before the details are posted, and only when the analytics script is
        // non-null and non-empty; a null event or an empty script skips it.
        val disposable = useCase.execute()
            .subscribe(
                { details ->
                    details.analyticsEvent?.javascript
                        ?.takeIf { it.isNotEmpty() }
                        ?.let(analyticsUtils::trackInWebView)
                    results.postValue(Event(details))
                    stateLiveData.postValue(Event(CardState.IdleState))
                },
                {
                    // The throwable is not passed on, so the Error carries no details.
                    state.postValue(Event(CardState.Error(null, null)))
                }
            )
        // Adds the subscription to the owner's composite disposable
        disposable.addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Releases the collected subscriptions
        compositeDisposable.dispose()
        super.onCleared()
    }
}
