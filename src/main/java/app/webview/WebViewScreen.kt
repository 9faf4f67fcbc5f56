package app.webview

import android.app.Activity

/**
 * Interface web view that displays a web page and has actions associated.
 */
interface WebViewScreen {

    /**
     * Shows the view loading state.
     */
    fun showLoading()

    /**
     * Hides the view loading state.
     */
    fun hideLoading()

    /**
     * Shows the view error state.
     */
    fun showError()

    /**
     * Shows a message on the screen
     */
    fun showMessage(message: String)

    /**
     * Closes the view.
     */
    fun close()

    /**
     * Cancels the view.
     */
    fun cancel()

    /**
     * Reloads the content
     */
    fun reloadPage()

    /**
     * Shows or hides the progress bar corresponding to the loading state of the webView. */
    fun setProgressVisible(show: Boolean)

    /**
     * Gets the current state of the view loading.
     *
     * @return `true` if the view is loading, `false` if not.
     */
    fun isLoading(): Boolean

    /**
     * Sets the view title.
     *
     * @param title The title of the view
     */
    fun setTitle(title: String?)

    /**
     * Loads an url into the view.
     *
     * @param url The url that The view has to load
     */
    fun loadUrl(url: String)

    /**
     * Navigates the view to previous URL.
     */
    fun goBack()

    /**
     * Shows the content of the view.
     */
    fun showContent()

    /**
     * Allows to get an instance of the activity it belongs to.
     *
     * @return The activity associated
     */
    val activity: Activity

    /**
     * Dismisses the view
     */
    fun dismiss()

    /** Runs [param] as JavaScript in the page. */
    fun runJavascript(param: String)

    fun showActionBar()

    fun hideActionBar()

    /** Loads the page shown again. */
    fun reload()

    fun showConnectionError()

    fun showNavigationIcon()

    fun hideNavigationIcon()

    /** Asks the page whether the user has a session; the page answers through its JS bridge. */
    fun requestSessionVerification()

    fun canGoBack(): Boolean
}
