/*
 * Serializable event carrying minimized state, pending-message count and an active-conversations
 * flag.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so omitted keys decode as zero or false.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppMinimizePusher")
data class AppMinimizePusher(
    val numPendingMessages: Int = 0,
    val hasActiveConversations: Boolean = false,
    val minimized: Boolean = false,
) : TypedSymeTecEvent
