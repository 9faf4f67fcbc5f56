package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "showConfirm": a confirmation with its options as JSON text.
 */
@Serializable
data class ShowConfirm(
    val title: String?,
    val message: String?,
    val options: String?,
) : TypedSymeTecEvent
