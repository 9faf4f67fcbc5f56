/*
 * The budget card's content, loaded by ContentCardViewModel under the card key "budget".
 */
package budget

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class BudgetCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("budget", api, analyticsUtils), BudgetCardViewModel
