package launcher.homescreen.viewmodel

/** The state of a home card or of the home screen's content. */
abstract class CardState {

    object Initial : CardState()

    object Loading : CardState()

    object Success : CardState()

    object IdleState : CardState()

    class Error(val isNetworkError: Boolean?, val message: String?) : CardState()
}
