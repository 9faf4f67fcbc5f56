/*
 * The hired vendors card is the shared content card view model, under the key hiredVendors.
 */
package hiredvendors

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class HiredVendorsCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("hiredVendors", api, analyticsUtils), HiredVendorsCardViewModel
