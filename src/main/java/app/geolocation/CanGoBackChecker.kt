/*
 * Reports whether the fragment's WebView can navigate back, and false when there is no WebView.
 */
package app.geolocation

class CanGoBackChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        fragment.webView?.canGoBack() == true
}
