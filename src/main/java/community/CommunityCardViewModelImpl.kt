/*
 * Supplies the community card by passing the key "community", the cards API and analytics to
 * ContentCardViewModel, which holds all the behaviour.
 */
package community

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class CommunityCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("community", api, analyticsUtils), CommunityCardViewModel
