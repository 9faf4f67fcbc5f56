/*
 * Serializable event carrying one nullable string, stored in value.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OnGUIDReceived")
data class OnGUIDReceived(val value: String?) : TypedSymeTecEvent {
    /**
     * Alias for value with no backing field, so it is not serialized separately.
     */
    val guid: String? get() = value
}
