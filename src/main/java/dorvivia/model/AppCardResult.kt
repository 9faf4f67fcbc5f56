package dorvivia.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** A home card's content as the server sends it, with the tracking run when it loads. */
data class AppCardResult(
    val title: String?,
    val text: String?,
    val imageUrl: String?,
    val buttonLabel: String?,
    val url: String?,
    val analyticsEvent: NativeDataTracking?
)
