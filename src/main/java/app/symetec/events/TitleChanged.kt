package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "titleChanged": the login page's new title.
 */
@Serializable
data class TitleChanged(
    val title: String?,
) : TypedSymeTecEvent
