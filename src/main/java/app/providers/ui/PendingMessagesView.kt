/*
 * Declares a pending-messages banner that can be shown, hidden or filled with a flag plus an
 * optional title and URL, along with progress, retry, refresh and error states.
 */
package app.providers.ui

interface PendingMessagesView {

    fun hideContent()


    fun showPendingBanner()
    fun refresh()

    fun setPendingMessages(hasPendingMessages: Boolean, pendingMessagesTitle: String?, pendingMessagesUrl: String?)
    fun showError(noInternet: Boolean, trackingInfo: String)

    fun hideProgress()
    fun showProgress()

    fun showRetry()

    fun hidePendingBanner()
}
