package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openScreen": a screen of the app, with its parameters as the page wrote them.
 */
@Serializable
data class OpenScreen(
    val screen: String?,
    val params: String?,
) : TypedSymeTecEvent
