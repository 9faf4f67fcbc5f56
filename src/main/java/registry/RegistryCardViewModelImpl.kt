/*
 * The home's gift registry card view model: it adds no code of its own and runs entirely on
 * ContentCardViewModel, which gets the name "registry".
 */
package registry

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class RegistryCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("registry", api, analyticsUtils), RegistryCardViewModel
