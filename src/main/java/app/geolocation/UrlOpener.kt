/*
 * Hands the given URL to the presenter so that it opens in a new tab.
 */
package app.geolocation

class UrlOpener(
    private val fragment: WebViewFragment,
) : (String) -> Unit {
    override fun invoke(url: String) {
        fragment.presenter.openInNewTab(url)
    }
}
