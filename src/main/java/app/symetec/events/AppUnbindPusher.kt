package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "appUnbindPusher": stop listening to an event of a realtime channel.
 */
@Serializable
data class AppUnbindPusher(
    val channel: String?,
    val event: String?,
) : TypedSymeTecEvent
