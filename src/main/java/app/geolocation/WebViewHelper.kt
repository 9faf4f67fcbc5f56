package app.geolocation

import android.webkit.WebView

/** Moves a tab's page with its collapsing toolbar. */
class WebViewHelper {

    /** The page follows the toolbar up by [offset] pixels. */
    fun setContentOffset(webView: WebView?, offset: Float) {
        webView?.translationY = -offset
    }
}
