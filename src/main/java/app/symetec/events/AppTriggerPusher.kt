package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The chat page sends message, avatar and showGlobe; a main tab's page sends event and data.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppTriggerPusher")
data class AppTriggerPusher(
    val message: String? = null,
    val avatar: String? = null,
    val showGlobe: Boolean = false,
    val event: String? = null,
    val data: String? = null,
) : TypedSymeTecEvent
