/*
 * Loads a contest result on request and publishes it through two LiveData streams of one-shot
 * Event wrappers. get posts Loading, runs the use case, then posts the result and Idle, or posts
 * an error state. Subscriptions go into a delegated disposable bag that is disposed on clear.
 */
package rewardcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import launcher.homescreen.viewmodel.CardState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contest.ContestResult
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event
import io.reactivex.rxjava3.kotlin.addTo
import usecase.ContestUseCase

internal data class RewardCardViewModelImpl(
    private val contestUseCase: ContestUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), RewardCardViewModel, DisposableOwner by DisposableBag() {
    override val results by lazy { MutableLiveData<Event<ContestResult>>() }
    /**
     * Starts at Initial so observers see a state before get is first called.
     */
    override val state by lazy {
        MutableLiveData<Event<CardState>>().apply { value = Event(CardState.Initial) }
    }

    override fun get() {
        state.postValue(Event(CardState.Loading))
        contestUseCase.execute()
            .subscribe(
                {
                    // Sends the result's analytics script to the web view only when it is present
                    // and non-empty.
                    it.googleAnalyticsEvent?.javascript
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            analyticsUtils.trackInWebView(it)
                        }
                    results.postValue(Event(it))
                    state.postValue(Event(CardState.IdleState))
                },
                {
                    // Any use-case failure yields an error state with both arguments null, and
                    // results is left untouched.
                    state.postValue(Event(CardState.Error(null, null)))
                }
            ).addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
