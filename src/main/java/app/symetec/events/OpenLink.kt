package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openLink": a link the login page leaves for.
 */
@Serializable
data class OpenLink(
    val url: String?,
) : TypedSymeTecEvent
