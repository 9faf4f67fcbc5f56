package web

import android.content.Context
import android.webkit.WebView
import com.bravatec.android.lib.android.extensions.getAppVersion

/** Builds the user agent the app's web views and HTTP calls send. */
class CommonWebUtils {

    /** The WebView's default user agent followed by the app, its version and the connection type. */
    fun buildUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String =
        "$defaultUserAgent gp-planner-android/${context.getAppVersion()} ($connectionType)"

    fun getUserAgent(context: Context, defaultUserAgent: String, connectionType: String): String =
        buildUserAgent(context, defaultUserAgent, connectionType)

    /** Puts [connectionType] into the web view's user agent, in place of the one it ends with. */
    fun applyConnectionType(webView: WebView, connectionType: String) {
        val userAgent = webView.settings.userAgentString ?: return
        webView.settings.userAgentString = userAgent.replace(Regex("\\([^()]*\\)$"), "($connectionType)")
    }

    fun setConnectionType(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)

    fun refreshWebView(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)

    fun prepareWebView(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)

    fun onLoadUrl(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)

    fun onUrlOverride(webView: WebView, connectionType: String) = applyConnectionType(webView, connectionType)
}
