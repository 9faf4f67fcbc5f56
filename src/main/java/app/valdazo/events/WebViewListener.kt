package app.valdazo.events

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**A public interface that defines callbacks for handling WebView events. It's used to notify the host application
 * about events happening within the web view. The host application can implement this interface to respond to these events.
 */
interface WebViewListener {

    /**
     * Called when the web page title is received.
     *
     * @param view The WebView that received the title.
     * @param title The title of the web page.
     */
    fun onReceivedTitle(view: WebView, title: String?) = Unit

    /**
     * Called when the web page starts loading.
     *
     * @param view The WebView that started loading.
     * @param urlString The URL of the web page.
     * @param favicon The favicon of the web page.
     */
    fun onPageStarted(view: WebView, urlString: String?, favicon: Bitmap?) = Unit

    /**
     * Called when the web page finishes loading.
     *
     * @param view The WebView that finished loading.
     * @param urlString The URL of the web page.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onPageFinished(view: WebView, urlString: String?) = Unit

    /**
     * Called when geolocation permissions are requested.
     *
     * @param origin The origin of the request.
     * @param callback The callback to invoke to allow or deny the request.
     */
    fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) = Unit

    /**
     * Called when a URL is about to be loaded in the WebView.
     *
     * @param view The WebView that is about to load the URL.
     * @param urlString The URL that is about to be loaded.
     * @return `true` to override the default behavior, `false` otherwise.
     */
    fun shouldOverrideUrlLoading(view: WebView, urlString: String?): Boolean

    /**
     * Called when an SSL error occurs.
     *
     * @param view The WebView that encountered the error.
     * @param handler The handler to continue or cancel the request.
     * @param error The SSL error.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError?) = Unit

    /**
     * Called when an HTTP error occurs.
     *
     * @param view The WebView that encountered the error.
     * @param request The request that caused the error.
     * @param errorResponse The error response.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) = Unit

    /**
     * Called when an error occurs.
     *
     * @param view The WebView that encountered the error.
     * @param url The URL that caused the error.
     * @param errorCode The error code.
     * @param description The error description.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onReceivedError(view: WebView, url: String?, errorCode: Int?, description: String?) = Unit

    /**
     * Called when the loading progress changes.
     *
     * @param view The WebView that is being loaded.
     * @param newProgress The new loading progress.
     */
    fun onProgressChanged(view: WebView, newProgress: Int) = Unit

    /**
     * Called when a resource is about to be fetched.
     *
     * @param view The WebView that is about to fetch the resource.
     * @param request The request that is about to be fetched.
     * @return The [WebResourceResponse] to use for the response, or `null` to use the default behavior.
     */
    @Suppress("UNUSED_PARAMETER")
    fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? = null
}
