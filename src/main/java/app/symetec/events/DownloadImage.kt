/*
 * Serializable event holding a nullable url and a non-null type string.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.DownloadImage")
data class DownloadImage(val url: String?, val type: String) : TypedSymeTecEvent {
    /**
     * Computed getter with no backing field, so name is not serialized and always returns type.
     */
    val name: String get() = type
}
