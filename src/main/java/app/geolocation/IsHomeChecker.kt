/*
 * Reports the isHome state of the binding's WebView, and gives false if the binding or WebView is
 * missing.
 */
package app.geolocation

class IsHomeChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        with(WebViewFragment) {
            fragment.bindingOf?.webView?.isHome() == true
        }
}
