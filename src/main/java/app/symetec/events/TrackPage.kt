package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "trackPage": a page view to report.
 */
@Serializable
data class TrackPage(
    val page: String?,
) : TypedSymeTecEvent
