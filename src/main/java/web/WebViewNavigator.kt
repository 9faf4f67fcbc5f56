package web

import android.graphics.Bitmap
import android.webkit.WebView

/** What a web screen does as its web view navigates. */
interface WebViewNavigator {

    fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?)

    /** True when the screen handles [url] itself, so the web view does not load it. */
    fun shouldOverrideUrl(webView: WebView, url: String?): Boolean

    fun onPageFinished(webView: WebView, url: String?)

    fun onError(webView: WebView, url: String?)

    fun onUrlLoad(webView: WebView, title: String?)
}
