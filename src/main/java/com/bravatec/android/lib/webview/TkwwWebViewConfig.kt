package com.bravatec.android.lib.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * What [TkwwWebView.prepare] sets up: the root [url], the product's [gpPlannerType], the settings
 * and the callbacks of the two clients. A callback left null keeps the platform's behaviour.
 */
class TkwwWebViewConfig(
    val url: String?,
    val gpPlannerType: TkwwWebViewType,
    val settings: Settings = Settings(),
    val webViewClient: WebViewClient = WebViewClient(),
    val webChromeClient: WebChromeClient = WebChromeClient()
) {

    /** [onUserAgentUpdated] runs once [userAgent] is on the view. */
    class Settings(
        val userAgent: String? = null,
        val onUserAgentUpdated: ((WebView) -> Unit)? = null
    )

    /**
     * shouldOverrideUrlLoading gets the URL, the library's default (load it here with the custom
     * headers, true) and the platform's answer. onNewLink runs with onPageStarted; onPageLoaded
     * with onPageFinished. onReceivedError reports main-frame errors as (url, code, description),
     * onReceivedHttpError the main frame's HTTP errors; a failed image or script inside the page is
     * no page error.
     */
    class WebViewClient(
        val onPageStarted: ((String?, Bitmap?) -> Unit)? = null,
        val shouldOverrideUrlLoading: ((String?, (String) -> Boolean, () -> Boolean) -> Boolean)? = null,
        val onPageFinished: ((String?) -> Unit)? = null,
        val onReceivedError: ((String?, Int?, String?) -> Unit)? = null,
        val onReceivedSslError: ((SslErrorHandler?, SslError?) -> Unit)? = null,
        val onReceivedHttpError: ((WebResourceRequest?, WebResourceResponse?) -> Unit)? = null,
        val shouldInterceptRequest: ((WebResourceRequest?, () -> WebResourceResponse?) -> WebResourceResponse?)? = null,
        val onNewLink: ((String?, Bitmap?) -> Unit)? = null,
        val onPageLoaded: (() -> Unit)? = null
    )

    /** onShowCustomView also gets the view's chrome client, whose onHideCustomView() ends it. */
    class WebChromeClient(
        val onReceivedTitle: ((String?) -> Unit)? = null,
        val onProgressChanged: ((Int) -> Unit)? = null,
        val onReceivedIcon: ((Bitmap?) -> Unit)? = null,
        val onShowCustomView: ((View?, android.webkit.WebChromeClient.CustomViewCallback?, android.webkit.WebChromeClient) -> Unit)? = null,
        val onHideCustomView: (() -> Unit)? = null,
        val onGeolocationPermissionsShowPrompt: ((String?, GeolocationPermissions.Callback?) -> Unit)? = null
    )
}
