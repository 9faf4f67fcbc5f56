package app.symetec.events

import kotlinx.serialization.Serializable

@Serializable
sealed interface SymeTecMainTabEvent : SymeTecEvent {
  /**
   * Same shape as SymeTecLoginEvent.ShowPostSignupLayer, but a separate type.
   */
  @Serializable
  data class ShowPostSignupLayer(val name: String) : SymeTecMainTabEvent

  @Serializable
  data class ShowToast(
    val type: String?,
    val message: String,
    val duration: Int? = null,
  ) : SymeTecMainTabEvent {
    val style: String? get() = type
  }

  /**
   * Of the fields the page sends, only title and url accept null.
   */
  @Serializable
  data class ShowSnackBar(
    val title: String?,
    val url: String?,
    val type: String,
    val origin: String,
    val actionText: String? = null,
  ) : SymeTecMainTabEvent {
    val message: String? get() = title
    val action: String? get() = url
  }
}
