package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "pageVisible": the page is visible. Carries no fields.
 */
@Serializable
data object PageVisible : TypedSymeTecEvent
