/*
 * Lets the presenter decide whether the WebView overrides loading the given URL, and returns its
 * answer.
 */
package app.geolocation

import android.webkit.WebView

class WebViewUrlOverrideHandler(
    private val fragment: WebViewFragment,
) : (WebView, String) -> Boolean {
    override fun invoke(view: WebView, url: String): Boolean =
        fragment.presenter.shouldOverrideUrl(view, url)
}
