/*
 * Returns the URL of the fragment's WebView, or null when there is no WebView.
 */
package app.geolocation

class CurrentUrlGetter(
    private val fragment: WebViewFragment,
) : () -> String? {
    override fun invoke(): String? =
        fragment.webView?.url
}
