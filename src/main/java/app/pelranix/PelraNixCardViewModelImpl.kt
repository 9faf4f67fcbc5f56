/*
 * Implements the card view model over GetRecommendedVendorsUseCase with RxJava. get() sets state
 * to Loading, runs any analytics JavaScript carried by the result, then posts the result followed
 * by IdleState. get(thumbId, categoryId) posts the vendor list to vendorsLiveData instead. Either
 * failure posts CardState.Error, and every subscription is added to the delegated DisposableBag's
 * compositeDisposable, which onCleared disposes.
 */
package app.pelranix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import launcher.homescreen.viewmodel.CardState

import event.Event

import disposable.DisposableBag
import disposable.DisposableOwner

import io.reactivex.rxjava3.kotlin.addTo

import usecases.GetRecommendedVendorsUseCase

import vendors.RecommendedVendor
import vendors.RecommendedVendors
import vendors.Vendor

data class PelraNixCardViewModelImpl(private val getUseCase: GetRecommendedVendorsUseCase,
                                          private val analyticsUtils: AnalyticsUtils) : ViewModel(),
    PelraNixCardViewModel,
    DisposableOwner by DisposableBag() {

    /**
     * Created lazily with Initial already set, so the first observer sees a state before any load
     * starts.
     */
    override val state by lazy {
        MutableLiveData<Event<CardState>>()
            .apply { value = Event(CardState.Initial) }
    }
    override val results by lazy { MutableLiveData<Event<RecommendedVendors>>() }
    override val vendorsLiveData: MutableLiveData<Event<List<RecommendedVendor>>> by lazy { MutableLiveData() }
    override val vendorClick: MutableLiveData<Event<RecommendedVendor>> by lazy { MutableLiveData() }

    override var selectedVendor: Vendor? = null

    override fun get() {
        // postValue works from any thread, so the subscribe callbacks may run on whatever
        // scheduler the use case uses.
        state.postValue(Event(CardState.Loading))
        getUseCase.getVendors()
            .subscribe(
                {
                    // Tracking runs only when the result carries an analytics event whose
                    // JavaScript is non-null and non-empty, and it happens before results are
                    // posted.
                    it.analyticsEvent()?.let { googleAnalyticsEvent ->
                        googleAnalyticsEvent.javascript?.let { js ->
                            if (js.isNotEmpty()) analyticsUtils.trackInWebView(js)
                        }
                    }
                    results.postValue(Event(it))
                    state.postValue(Event(CardState.IdleState))
                },
                {
                    state.postValue(Event(CardState.Error(null, null)))
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Unlike get(), this overload posts no Loading state before subscribing.
     */
    override fun get(thumbId:String, categoryId:String) {
        getUseCase.getVendorsByThumb(thumbId, categoryId)
            .subscribe(
                {
                    vendorsLiveData.postValue(Event(it.vendors()))
                    state.postValue(Event(CardState.IdleState))
                },
                {
                    state.postValue(Event(CardState.Error(null, null)))
                }
            )
            .addTo(compositeDisposable)
    }

    public override fun onCleared() {
        // Disposing before super stops pending subscriptions from posting to LiveData once the
        // view model is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
