package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openExternalApp": a URL to open in the app of the given package.
 */
@Serializable
data class OpenExternalApp(
    val url: String?,
    val packageName: String?,
) : TypedSymeTecEvent
