/*
 * Backs the website card with ContentCardViewModel, passing it "website" with the API and
 * analytics.
 */
package website

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class WebsiteCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("website", api, analyticsUtils), WebsiteCardViewModel
