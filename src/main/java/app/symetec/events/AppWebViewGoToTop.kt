/*
 * Payload-free singleton event; decoding always yields this one instance.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppWebViewGoToTop")
data object AppWebViewGoToTop : TypedSymeTecEvent {
    /**
     * Prints just the object name.
     */
    override fun toString() = "AppWebViewGoToTop"
}
