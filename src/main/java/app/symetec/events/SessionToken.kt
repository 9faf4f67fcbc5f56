package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "sessionToken": the session token, or null when the page has none.
 */
@Serializable
data class SessionToken(
    val token: String?,
) : TypedSymeTecEvent
