package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * idConversation decodes as Int here, unlike the String? in AppInitPusher. A main tab's page sends
 * channel, event and data instead of the chat's fields.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppMessagePusher")
data class AppMessagePusher(
    val message: String? = null,
    val numPendingMessages: Int = 0,
    val idConversation: Int = 0,
    val channel: String? = null,
    val event: String? = null,
    val data: String? = null,
) : TypedSymeTecEvent
