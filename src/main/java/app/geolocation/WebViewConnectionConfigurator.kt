/*
 * Applies the fragment's WebView configurator to a WebView, using the network manager's connection
 * type as read at call time.
 */
package app.geolocation

import android.webkit.WebView

class WebViewConnectionConfigurator(
    private val fragment: WebViewFragment,
) : (WebView) -> Unit {
    override fun invoke(webView: WebView) {
        with(WebViewFragment) {
            fragment.webViewConfiguratorOf.configure(webView, fragment.networkManagerOf.connectionType)
        }
    }
}
