/*
 * Builds the inspiration card from the shared content card logic.
 */
package inspiration

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

/**
 * Every member, get() included, is inherited from ContentCardViewModel.
 */
class InspirationCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("inspiration", api, analyticsUtils), InspirationCardViewModel
