package app.geolocation

import com.bravatec.android.lib.webview.TkwwWebView

class IsCurrentWebViewChecker(
    private val fragment: WebViewFragment,
) : (TkwwWebView?) -> Boolean {
    /**
     * A null argument falls back to the fragment's own web view for the comparison.
     */
    override fun invoke(webView: TkwwWebView?): Boolean =
        with(WebViewFragment) {
            // Without a push manager the answer is always false
            fragment.mainViewOf?.mainView?.currentWebScreen?.let { it.webView == (webView ?: fragment.webView) } == true
        }
}
