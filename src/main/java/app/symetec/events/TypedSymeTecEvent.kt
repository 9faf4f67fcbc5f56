package app.symetec.events

/**
 * A page's bridge call in typed form. A name the app does not know becomes [UnknownEvent].
 */
interface TypedSymeTecEvent {
    data object UnknownEvent : TypedSymeTecEvent
}
