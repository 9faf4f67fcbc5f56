/*
 * Serializable event carrying one boolean flag; its SerialName string identifies this class in
 * serialized form.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.ChatbotCanBeShownFromBackend")
data class ChatbotCanBeShownFromBackend(val value: Boolean) : TypedSymeTecEvent
