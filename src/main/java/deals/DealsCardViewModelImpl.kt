/*
 * The deals card, whose "deals" content is loaded by ContentCardViewModel. This class adds
 * LiveData for tapped and shown deals, which it never posts to itself, and runs a deal's tracking
 * script.
 */
package deals

import androidx.lifecycle.MutableLiveData
import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import event.Event

class DealsCardViewModelImpl(api: CardsApi, private val analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("deals", api, analyticsUtils), DealsCardViewModel {

    override val dealClick = MutableLiveData<Event<Deal>>()
    override val dealShown = MutableLiveData<Event<Deal>>()

    /**
     * The deal's script goes straight to trackInWebView, including when it is null.
     */
    override fun onDealShown(deal: Deal) = analyticsUtils.trackInWebView(deal.javascript)
}
