package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The chat page sends status, avatar, numPendingMessages and idConversation; a main tab's page
 * sends the realtime channel's key, channel, cluster and auth. Each decodes without the other's.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppInitPusher")
data class AppInitPusher(
    val status: String? = null,
    val avatar: String? = null,
    val numPendingMessages: Int = 0,
    val idConversation: String? = null,
    val key: String? = null,
    val channel: String? = null,
    val cluster: String? = null,
    val auth: String? = null,
) : TypedSymeTecEvent
