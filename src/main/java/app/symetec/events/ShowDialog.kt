package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "showDialog": a dialog with its buttons as JSON text.
 */
@Serializable
data class ShowDialog(
    val title: String?,
    val message: String?,
    val buttons: String?,
) : TypedSymeTecEvent
