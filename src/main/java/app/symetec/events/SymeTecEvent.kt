package app.symetec.events

interface SymeTecEvent {
  data object Unknown : SymeTecEvent
}
