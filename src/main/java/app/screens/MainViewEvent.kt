package app.screens

/** What the main view reports to whoever follows it. */
sealed class MainViewEvent {
    data class TabSelected(val position: Int) : MainViewEvent()
    data class UrlOpened(val url: String, val source: UrlSource) : MainViewEvent()
}
