package cardsapi

import content.BasicCardContent
import deals.Deal
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import vendors.RecommendedVendor

/**
 * A home card's content as the server sends it: title, text, image (and its retina version), the
 * button and the page it opens, the tracking run when it loads; a card of vendors or deals also
 * lists them.
 */
data class CardContent(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val retinaImageUrl: String?,
    val buttonLabel: String?,
    val url: String?,
    val analyticsEvent: NativeDataTracking?,
    val vendors: List<RecommendedVendor>?,
    val deals: List<Deal>?
) : BasicCardContent {
    override fun title() = title
    override fun text() = text
    override fun retinaImageUrl() = retinaImageUrl
    override fun imageUrl() = imageUrl
    override fun buttonLabel() = buttonLabel
}
