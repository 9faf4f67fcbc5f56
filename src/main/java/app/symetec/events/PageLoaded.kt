package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "pageLoaded": the page has loaded. Carries no fields.
 */
@Serializable
data object PageLoaded : TypedSymeTecEvent
