package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

/** What a page's toolbar action does when tapped. */
sealed class Action {
    /** Runs [javascript] in the page. */
    data class Javascript(val javascript: String) : Action()
    /** Shares [text]. */
    data class Share(val text: String) : Action()
    /** Opens [url] in the tab. */
    data class Link(val url: String) : Action()
}
