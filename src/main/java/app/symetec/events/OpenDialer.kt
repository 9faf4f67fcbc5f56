package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openDialer": a phone number to dial and where the page offered it.
 */
@Serializable
data class OpenDialer(
    val phone: String?,
    val source: String?,
) : TypedSymeTecEvent
