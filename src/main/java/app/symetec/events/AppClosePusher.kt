package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The chat page sends both fields; a main tab's page sends none.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppClosePusher")
data class AppClosePusher(
    val numPendingMessages: Int = 0,
    val hide: Boolean = false,
) : TypedSymeTecEvent
