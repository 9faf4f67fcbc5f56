/*
 * Stats event whose name and value alias action and data.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable but have no defaults, so both keys must appear in the input.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppStats")
data class AppStats(val action: String? , val data: String?):TypedSymeTecEvent {
    /**
     * Getter only, so it is not serialized.
     */
    val name: String? get() = action
    val value: String? get() = data
}
