package launcher.dresses.card

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import disposables.DisposableBag
import disposables.DisposableOwner
import entities.DressDetails
import events.Event
import launcher.homescreen.viewmodel.CardState
import usecases.DressDetailsUseCase

data class DressesCardViewModelImpl(
    private val useCase: DressDetailsUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), DressesCardViewModel, DisposableOwner by DisposableBag() {

    private val detailsLiveData by lazy { MutableLiveData<Event<DressDetails>>() }
    /**
     * Lazy and seeded with Initial, so the first observer sees Initial before get() runs.
     */
    private val stateLiveData by lazy {
        MutableLiveData<Event<CardState>>().apply { value = Event(CardState.Initial) }
    }

    override fun getDetailsState(): MutableLiveData<Event<DressDetails>> = detailsLiveData

    override fun getState(): MutableLiveData<Event<CardState>> = stateLiveData

    override fun get() {
        getState().postValue(Event(CardState.Loading))
        // Tracking runs only for a non-empty script, and before the details are posted.
        val disposable = useCase.execute()
            .subscribe(
                { state ->
                    state.analyticsEvent?.javascript
                        ?.takeIf { it.isNotEmpty() }
                        ?.let(analyticsUtils::trackInWebView)
                    // Both updates use postValue, so if they are queued before dispatch, observers
                    // may see only IdleState.
                    getDetailsState().postValue(Event(state))
                    getState().postValue(Event(CardState.IdleState))
                },
                {
                    // The throwable is dropped, so the Error state carries nulls.
                    getState().postValue(Event(CardState.Error(null, null)))
                }
            )
        // Adds the subscription to the owner's composite disposable
        sp.a_2.a(disposable, compositeDisposable)
    }

    override fun onCleared() {
        // Releases the collected subscriptions
        compositeDisposable.f()
        // Subscriptions are cleared first so their callbacks stop posting to this view model.
        super.onCleared()
    }
}
