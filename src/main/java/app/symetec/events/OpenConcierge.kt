/*
 * Serializable event holding a nullable avatar string and a nullable javascript string.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.OpenConcierge")
data class OpenConcierge(val avatar: String?, val javascript: String?) : TypedSymeTecEvent
