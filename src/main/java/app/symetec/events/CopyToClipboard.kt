package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "copyToClipboard": text to copy, under a label.
 */
@Serializable
data class CopyToClipboard(
    val text: String?,
    val label: String?,
) : TypedSymeTecEvent
