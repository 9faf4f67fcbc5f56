package app.symetec.events

interface SymeTecEvent : SymeTecEvent2 {
  data object Unknown : SymeTecEvent
}
