package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "appNotificationPusher": a realtime message to show as a notification.
 */
@Serializable
data class AppNotificationPusher(
    val data: String?,
) : TypedSymeTecEvent
