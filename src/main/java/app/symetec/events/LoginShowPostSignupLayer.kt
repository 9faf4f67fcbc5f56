package app.symetec.events

import kotlinx.serialization.Serializable

@Serializable
sealed interface SymeTecLoginEvent : SymeTecEvent {
  /**
   * Distinct from SymeTecMainTabEvent.ShowPostSignupLayer, so match on the sealed parent.
   */
  @Serializable
  data class ShowPostSignupLayer(val name: String) : SymeTecLoginEvent
}
