/*
 * Decodes action and data, and the getters read them back as text and url.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppShare")
data class AppShare(
    val action: String?,
    val data: String?,
) : TypedSymeTecEvent {
    /**
     * These getters have no backing field, so they are never serialized.
     */
    val text: String? get() = action
    val url: String? get() = data
}
