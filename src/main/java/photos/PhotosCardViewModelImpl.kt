/*
 * Runs the photos card through the shared content-card logic, passing it the string "photos".
 */
package photos

import cardsapi.CardsApi
import cardsapi.ContentCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

class PhotosCardViewModelImpl(api: CardsApi, analyticsUtils: AnalyticsUtils) :
    ContentCardViewModel("photos", api, analyticsUtils), PhotosCardViewModel
