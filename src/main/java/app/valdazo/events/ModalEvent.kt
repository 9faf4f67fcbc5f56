/*
 * Models the messages a web page modal can send: a close notice, a toast request with an optional
 * type and a message, and a fallback for any unrecognized name.
 */
package app.valdazo.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface ModalEvent {

    @Serializable
    @SerialName("net.wellavik.planner.ui.fragments.valdazo.SymeTecModalEvent.PageClosed")
    data object PageClosed : ModalEvent

    @Serializable
    @SerialName("net.wellavik.planner.ui.fragments.valdazo.SymeTecModalEvent.ShowToast")
    data class ShowToast(
        val type: String?,
        val message: String,
    ) : ModalEvent

    data object Unknown : ModalEvent
}
