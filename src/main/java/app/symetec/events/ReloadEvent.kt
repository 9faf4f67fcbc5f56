package app.symetec.events

import kotlinx.serialization.Serializable

/**
 * "reload": the login page asks to be loaded again. Carries no fields.
 */
@Serializable
data object ReloadEvent : TypedSymeTecEvent
