package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "updateHeader": the tab's header as the page describes it.
 */
@Serializable
data class UpdateHeader(
    val header: String?,
) : TypedSymeTecEvent
