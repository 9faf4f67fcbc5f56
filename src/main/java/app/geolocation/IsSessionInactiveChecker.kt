/*
 * True unless the main view reports an active session, so a missing main view counts as inactive.
 */
package app.geolocation

class IsSessionInactiveChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.isSessionActive() != true
        }
}
