package app.webview

import web.WebViewNavigator

/**
 * Callbacks and navigator handed to a web view. onBack returns the back action itself and may
 * return null instead.
 */
interface WebViewActions {
    // Action for the dismiss
    val onDismiss: () -> Unit

    // Navigation back controller
    fun onBack(): (() -> Unit)?

    /**
     * Action that the link has been clicked, receiving the url of the link.
     */
    val onLinkClick: (String) -> Unit

    /**
     * Action that the page has been loaded.
     */
    val onPageLoaded: () -> Unit

    /**
     * Action that the title has been changed, receiving the new title.
     */
    val onTitleChange: (String?) -> Unit

    /**
     * Action that the page has been reloaded.
     */
    val onReload: () -> Unit

    /**
     * Navigator of the web view.
     */
    val navigator: WebViewNavigator
}
