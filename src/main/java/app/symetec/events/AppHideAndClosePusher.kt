/*
 * Event holding a pending-message count, channel and data.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as zero or null.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppHideAndClosePusher")
data class AppHideAndClosePusher(
    val numPendingMessages: Int = 0,
    val channel: String? = null,
    val data: String? = null,
) : TypedSymeTecEvent
