/*
 * Declares progress, retry, content hiding, refresh, URL opening and error display, where the
 * error carries a no-internet flag and a tracking string.
 */
package app.providers.ui

interface NetworkErrorView {
    fun hideProgress()

    fun hideContent()

    fun refresh()
    fun showProgress()
    fun showRetry()

    fun openUrl(url: String?)
    fun showError(noInternet: Boolean, trackingInfo: String)
}
