package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "showAlert": an alert with its options as JSON text.
 */
@Serializable
data class ShowAlert(
    val title: String?,
    val message: String?,
    val options: String?,
) : TypedSymeTecEvent
