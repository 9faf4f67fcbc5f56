/*
 * Drives a card's UI state from an app-installed check. checkAppInstalled posts Loading, runs the
 * use case, and on success posts the result followed by IdleState, or posts Error on failure. Rx
 * work is delegated to a DisposableBag, and the subscription is added to its disposables so
 * onCleared can cancel it.
 */
package dorvivia.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import disposable.DisposableBag
import disposable.DisposableOwner
import event.Event
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import dorvivia.model.AppCardResult
import dorvivia.usecase.AppInstalledUseCase
import launcher.homescreen.viewmodel.CardState

internal data class GuestsAppCardViewModelImpl(
    private val useCase: AppInstalledUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), GuestsAppCardViewModel, DisposableOwner {

    private val rxDelegate = DisposableBag()
    /**
     * Created on first access and has no initial value, so observers get nothing until a check
     * succeeds.
     */
    override val results: MutableLiveData<Event<AppCardResult>> by lazy {
        MutableLiveData<Event<AppCardResult>>()
    }
    /**
     * Starts at Initial, so an observer that attaches before any check still gets a state.
     */
    override val state: MutableLiveData<Event<CardState>> by lazy {
        MutableLiveData<Event<CardState>>().apply {
            value = Event(CardState.Initial)
        }
    }

    override val mainScheduler: Scheduler get() = rxDelegate.mainScheduler
    override val disposables: CompositeDisposable get() = rxDelegate.disposables
    override val subscribeScheduler: Scheduler get() = rxDelegate.subscribeScheduler

    override fun checkAppInstalled(isAppInstalled: Boolean) {
        // postValue is used so this and the later updates are safe from whichever thread the use
        // case calls back on.
        state.postValue(Event(CardState.Loading))
        useCase.execute(isAppInstalled)
            .subscribe(
                {
                    // Tracking runs only when the result has an analytics event whose javascript
                    // is non-null and non-empty.
                    it.analyticsEvent?.javascript
                        ?.takeIf { js -> js.isNotEmpty() }
                        ?.let { js -> analyticsUtils.trackInWebView(js) }
                    // The result is posted before the state switches to IdleState.
                    results.postValue(Event(it))
                    state.postValue(Event(CardState.IdleState))
                },
                {
                    // The throwable is dropped and Error carries nulls, so observers learn only
                    // that the check failed.
                    state.postValue(Event(CardState.Error(null, null)))
                }
            ).addTo(disposables)
    }

    override fun <T : Any> observe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = rxDelegate.observe(observable, observeScheduler, subscribeScheduler, action)

    /**
     * Disposing here stops an in-flight use case from posting to LiveData after the view model is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun reset() = super.reset()
    override fun release() = rxDelegate.release()
}
