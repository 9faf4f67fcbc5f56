package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "pageReady": the page is ready. Carries no fields.
 */
@Serializable
data object PageReady : TypedSymeTecEvent
