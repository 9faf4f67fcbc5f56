/*
 * Serializable main-tab event with three nullable string fields, two of them also readable under
 * second names.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.Uploader")
data class Uploader(
    val type: String?,
    val beforeCallback: String?,
    val errorCallback: String?
) : SymeTecMainTabEvent {
    /**
     * url and params are getter-only views of beforeCallback and errorCallback, so only the three
     * constructor fields are serialized.
     */
    val url: String? get() = beforeCallback
    val params: String? get() = errorCallback

    @Suppress("unused")
    companion object
}
