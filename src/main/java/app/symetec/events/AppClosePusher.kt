package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are non-null without defaults, so payloads must include them.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppClosePusher")
data class AppClosePusher(
    val numPendingMessages: Int,
    val hide: Boolean,
) : SymeTecEvent2
