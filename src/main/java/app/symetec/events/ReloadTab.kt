package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "reloadTab": reloads the page's own tab. Carries no fields.
 */
@Serializable
data object ReloadTab : TypedSymeTecEvent
