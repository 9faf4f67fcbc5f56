/*
 * Serializable main-tab event with nullable action and data strings.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppGallery")
data class AppGallery(
    val action: String?,
    val data: String?
) : SymeTecMainTabEvent {
    /**
     * Getter-only alias of data with no backing field, so it is never serialized on its own.
     */
    val images: String? get() = data

    @Suppress("unused")
    companion object
}
