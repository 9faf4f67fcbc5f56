/*
 * The home's articles card: the shared content-card logic, fetching and tracking under "articles".
 */
package articles

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class ArticlesCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("articles", api, analyticsUtils), ArticlesCardViewModel
