package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * numPendingMessages has no default; a payload omitting it fails to decode.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppInitPusher")
data class AppInitPusher(
    val status: String?,
    val avatar: String?,
    val numPendingMessages: Int,
    val idConversation: String?,
) : SymeTecEvent2
