/*
 * The favourites card's view model; all behaviour comes from ContentCardViewModel, given the
 * "favorites" key.
 */
package favorites

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class FavoritesCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("favorites", api, analyticsUtils), FavoritesCardViewModel
