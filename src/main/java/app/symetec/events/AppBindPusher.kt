package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "appBindPusher": listen to an event of a realtime channel.
 */
@Serializable
data class AppBindPusher(
    val channel: String?,
    val event: String?,
) : TypedSymeTecEvent
