package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "setRefreshEnabled": pull to refresh on (any number but 0) or off (0).
 */
@Serializable
data class SetRefreshEnabled(
    val enabled: Int,
) : TypedSymeTecEvent
