package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "openTab": the tab to switch to.
 */
@Serializable
data class OpenTab(
    val tab: String?,
) : TypedSymeTecEvent
