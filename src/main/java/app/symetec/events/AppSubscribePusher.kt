package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "appSubscribePusher": subscribe to a realtime channel; callback names the page's handler.
 */
@Serializable
data class AppSubscribePusher(
    val channel: String?,
    val event: String?,
    val callback: String?,
) : TypedSymeTecEvent
