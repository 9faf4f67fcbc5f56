package zn0

/** What a web host view model offers besides its tab commands: its page and its loading. */
interface BaseView {
    val rootUrl: String
    /** The address of a page that failed to load, kept to load it again. */
    val failedUrl: String?
    val domain: String
    fun isZoomEnabled(): Boolean
    fun resetZoomEnabled()
    fun setUserAgent(newUserAgent: String?)
    fun loadInitialUrl()
    fun loadUrl(url: String?)
    fun reloadCurrentUrl()
    fun showLoadError(url: String, trackingInfo: String)
    fun clearActions()
    fun manageOnPageStarted(urlString: String)
    fun manageOnPageFinished(urlString: String)
    fun applyOnboardingCookies()
}
