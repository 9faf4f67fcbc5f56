/*
 * Asks the main view whether the move from currentURL to nextURL should be overridden. Null means
 * there was no main view to answer.
 */
package app.geolocation

import java.net.URL

class UrlTransitionChecker(
    private val fragment: WebViewFragment,
) : (URL?, URL) -> Boolean? {
    override fun invoke(currentURL: URL?, nextURL: URL): Boolean? =
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.shouldOverrideUrl(currentURL, nextURL)
        }
}
