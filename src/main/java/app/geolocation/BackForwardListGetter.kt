/*
 * Returns a copy of the fragment's WebView history, or null while it has no WebView.
 */
package app.geolocation

import android.webkit.WebBackForwardList

class BackForwardListGetter(
    private val fragment: WebViewFragment,
) : () -> WebBackForwardList? {
    override fun invoke(): WebBackForwardList? =
        fragment.webView?.copyBackForwardList()
}
