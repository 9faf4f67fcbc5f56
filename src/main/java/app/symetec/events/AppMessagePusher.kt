package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * idConversation decodes as Int here, unlike the String? in AppInitPusher.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppMessagePusher")
data class AppMessagePusher(
    val message: String?,
    val numPendingMessages: Int,
    val idConversation: Int,
) : SymeTecEvent2
