package com.bravatec.android.lib.webview.extensions

import android.webkit.WebView
import com.bravatec.android.lib.webview.TkwwWebView

/** "package version" of the system WebView, or null where none is installed. */
fun getWebViewPackageAndVersion(): String? =
    runCatching { WebView.getCurrentWebViewPackage() }.getOrNull()
        ?.let { "${it.packageName} ${it.versionName}" }

/**
 * Lets [onUrlNull] prepare the view (it runs whether or not there is a URL), loads [url] with the
 * product's headers when there is one, then reports the view's user agent to [onUserAgent].
 */
fun TkwwWebView.loadUrl(url: String?, onUrlNull: (WebView) -> Unit, onUserAgent: (String) -> Unit) {
    onUrlNull(this)
    url?.let { loadUrl(it) }
    onUserAgent(settings.userAgentString)
}

/** As [loadUrl], with [referer] sent as the Referer header when there is one. */
fun TkwwWebView.loadUrlWithReferer(
    url: String?,
    referer: String?,
    onUrlNull: (WebView) -> Unit,
    onUserAgent: (String) -> Unit
) {
    onUrlNull(this)
    url?.let { loadUrl(it, customHeaders() + listOfNotNull(referer?.let { r -> "Referer" to r })) }
    onUserAgent(settings.userAgentString)
}
