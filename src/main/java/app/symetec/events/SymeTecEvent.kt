/*
 * Base event type, itself a TypedSymeTecEvent, with a singleton Unknown case.
 */
package app.symetec.events

interface SymeTecEvent : TypedSymeTecEvent {
  data object Unknown : SymeTecEvent
}
