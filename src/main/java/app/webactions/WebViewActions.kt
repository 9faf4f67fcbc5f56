package app.webactions

/** What the host and the error view can ask of a tab's web screen. */
interface WebViewActions {
    fun retry()
    fun isOnHome(): Boolean
    fun canGoBack(): Boolean
    fun goBack(): Boolean
    fun navigateTo(url: String?)
    fun appWebViewGoToTop()
}
