/*
 * Sets up a WebView from a config object and forwards page, error and chrome events to that
 * config's optional callbacks, falling back to the platform default when a callback is absent.
 * prepare must run before loading: it stores the root URL and product type that customHeaders,
 * loadUrl and isHome read later, and it installs the clients and the optional JavaScript bridge.
 */
package com.bravatec.android.lib.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bravatec.android.lib.android.extensions.getCustomerUserId

/**
 * A WebView set up from a [TkwwWebViewConfig]: JavaScript and DOM storage on, the config's user
 * agent and clients, the product's headers on every load and its JavaScript bridge.
 */
open class TkwwWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    /** The config's URL, this view's home page. */
    var rootUrl: String? = null
        private set

    /**
     * Set by prepare. While it is null, customHeaders returns an empty map.
     */
    private var type: TkwwWebViewType? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun prepare(config: TkwwWebViewConfig, symeTec: TkwwSymeTecConfig? = null) {
        rootUrl = config.url
        type = config.gpPlannerType
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // The user agent is set before onUserAgentUpdated runs, so that callback sees the final
        // string.
        config.settings.userAgent?.let { settings.userAgentString = it }
        config.settings.onUserAgentUpdated?.invoke(this)
        // Each platform callback first asks the config's lambda and uses WebViewClient's default
        // when the lambda is null.
        webViewClient = Client(config.webViewClient)
        webChromeClient = ChromeClient(config.webChromeClient)
        // The bridge is added only when a symeTec config is passed and the product type returns a
        // listener for it. Page scripts reach it under the type's legacySymeTecName.
        symeTec?.let { config.gpPlannerType.getSymeTecListener(it.gpPlanner, it.onReceive) }
            ?.let { addJavascriptInterface(it, config.gpPlannerType.legacySymeTecName) }
    }

    /** The product's headers for a load now; none before [prepare] or when it sends none. */
    fun customHeaders(): Map<String, String> =
        type?.takeIf { it.sendCustomHeaders }?.customHeaders(context.getCustomerUserId()).orEmpty()

    override fun loadUrl(url: String) {
        // javascript: URLs pass through without headers. Every other URL, including those loaded
        // through the client's override path, goes out with customHeaders().
        if (url.startsWith("javascript:")) super.loadUrl(url) else super.loadUrl(url, customHeaders())
    }

    fun evaluateJavascript(script: String) = evaluateJavascript(script, null)

    fun addScrollListener(listener: ViewTreeObserver.OnScrollChangedListener) =
        viewTreeObserver.addOnScrollChangedListener(listener)

    fun removeScrollListener(listener: ViewTreeObserver.OnScrollChangedListener) =
        viewTreeObserver.removeOnScrollChangedListener(listener)

    /** True while the page shown is the root URL, whatever its query. */
    fun isHome(): Boolean = url != null && url?.substringBefore('?') == rootUrl?.substringBefore('?')

    /** Stops the page, lets [onBlank] blank it, then releases the view. */
    fun destroyWebView(onBlank: () -> Unit) {
        // Loading stops before onBlank blanks the page. Then history is cleared and child views
        // are removed, and destroy comes last because the WebView must not be used after it.
        stopLoading()
        onBlank()
        clearHistory()
        removeAllViews()
        destroy()
    }

    private inner class Client(private val config: TkwwWebViewConfig.WebViewClient) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Both callbacks fire on every page start with the same URL and favicon.
            config.onPageStarted?.invoke(url, favicon)
            config.onNewLink?.invoke(url, favicon)
        }

        /**
         * The config's lambda gets the URL and two continuations. One loads the URL here with
         * custom headers and reports it handled; the other gives the platform's default answer.
         * With no lambda, the default is used.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            config.shouldOverrideUrlLoading?.invoke(
                request.url?.toString(),
                { url -> loadUrl(url); true },
                { super.shouldOverrideUrlLoading(view, request) }
            ) ?: super.shouldOverrideUrlLoading(view, request)

        override fun onPageFinished(view: WebView?, url: String?) {
            config.onPageFinished?.invoke(url)
            config.onPageLoaded?.invoke()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // Only main-frame failures are reported; errors from images, scripts and other
            // subresources are dropped.
            if (request?.isForMainFrame == true) {
                config.onReceivedError?.invoke(request.url?.toString(), error?.errorCode, error?.description?.toString())
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // With no config handler, the platform default runs, and it cancels the connection.
            config.onReceivedSslError?.invoke(handler, error) ?: super.onReceivedSslError(view, handler, error)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            if (request?.isForMainFrame == true) config.onReceivedHttpError?.invoke(request, errorResponse)
        }

        /**
         * The config may answer the request itself or call the given fallback. A missing lambda or
         * a null answer falls back to the platform's default response.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
            config.shouldInterceptRequest?.invoke(request) { super.shouldInterceptRequest(view, request) }
                ?: super.shouldInterceptRequest(view, request)
    }

    private class ChromeClient(private val config: TkwwWebViewConfig.WebChromeClient) : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            config.onReceivedTitle?.invoke(title)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            config.onProgressChanged?.invoke(newProgress)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            config.onReceivedIcon?.invoke(icon)
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            config.onShowCustomView?.invoke(view, callback, this) ?: super.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            config.onHideCustomView?.invoke() ?: super.onHideCustomView()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            config.onGeolocationPermissionsShowPrompt?.invoke(origin, callback)
                ?: super.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }
}
