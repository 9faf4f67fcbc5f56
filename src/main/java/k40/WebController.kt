package k40

import com.bravatec.android.lib.webview.TkwwWebView

/** Drives the web page of a panel, such as the "More" menu's. */
class WebController(private val webView: () -> TkwwWebView?) {

    fun loadUrl(url: String) {
        webView()?.loadUrl(url)
    }

    fun reload() {
        webView()?.reload()
    }

    fun currentUrl(): String? = webView()?.url
}
