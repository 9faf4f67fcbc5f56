package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openNativeScreen": a native screen by id, with its parameters as JSON text.
 */
@Serializable
data class OpenNativeScreen(
    val id: String?,
    val params: String?,
) : TypedSymeTecEvent
