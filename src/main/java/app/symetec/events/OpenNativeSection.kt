package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openNativeSection": a native section by name; null or empty names none.
 */
@Serializable
data class OpenNativeSection(
    val screen: String?,
) : TypedSymeTecEvent
