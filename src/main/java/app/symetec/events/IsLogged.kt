/*
 * Serializable event holding one nullable message, identified in serialized form by its
 * SerialName.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.IsLogged")
data class IsLogged(val message: String?) : TypedSymeTecEvent
