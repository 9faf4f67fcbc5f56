package app.webview

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.webkit.WebView
import com.bravatec.android.lib.android.network.NetworkManager
import config.EndpointsConfig
import kotlinx.coroutines.CoroutineScope
import net.wellavik.launcher.utils.WebUtils
import providers.UrlsProvider
import web.WebViewNavigator

/**
 * Drives the login web dialog: its loading state, title, links and errors, and when it closes.
 * Once the page reports a session ([onDismiss]) the dialog closes and [onLogged] runs; when the
 * user closes it, [onClosed] runs.
 */
internal class LoginPresenter(
    scope: CoroutineScope,
    private val view: WebViewScreen,
    private val endpointsConfig: EndpointsConfig,
    urlsProvider: UrlsProvider,
    private val webUtils: WebUtils,
    private val networkManager: NetworkManager,
    private val onLogged: () -> Unit,
    private val onClosed: (() -> Unit)?,
) : WebViewActions {

    override val onDismiss: () -> Unit = {
        view.dismiss()
        onLogged()
    }

    override fun onBack(): (() -> Unit)? = onClosed

    /** A link the page opens goes where its HEAD request leads, or to the browser. */
    override val onLinkClick: (String) -> Unit = { url ->
        webUtils.checkUrlHeadResponse(view.activity, url, view::loadUrl) { uri -> openInBrowser(uri) }
    }

    override val onPageLoaded: () -> Unit = {
        view.setProgressVisible(false)
        view.showContent()
    }

    override val onTitleChange: (String?) -> Unit = { title -> view.setTitle(title) }

    override val onReload: () -> Unit = { view.reloadPage() }

    /**
     * Pages of the site load in the dialog and other sites open in the browser; without a
     * connection the error shows instead. Each finished page is asked for the user's session.
     */
    override val navigator = object : WebViewNavigator {

        override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) = view.setProgressVisible(true)

        override fun shouldOverrideUrl(webView: WebView, url: String?): Boolean {
            val uri = Uri.parse(url ?: return false)
            return when {
                !networkManager.isInternetAvailable() -> true.also { view.showConnectionError() }
                uri.host.equals(endpointsConfig.baseDomain(), ignoreCase = true) -> false
                else -> true.also { openInBrowser(uri) }
            }
        }

        override fun onPageFinished(webView: WebView, url: String?) {
            onPageLoaded()
            view.requestSessionVerification()
        }

        override fun onError(webView: WebView, url: String?) {
            view.setProgressVisible(false)
            view.showConnectionError()
        }

        override fun onUrlLoad(webView: WebView, title: String?) = onTitleChange(title)
    }

    /** Back goes back in the page while it can; otherwise it closes the dialog as the close button does. */
    val onKeyListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        if (keyCode != KeyEvent.KEYCODE_BACK) return@OnKeyListener false
        if (event.action == KeyEvent.ACTION_UP) {
            if (view.canGoBack()) {
                view.goBack()
            } else {
                onBack()?.invoke()
                view.cancel()
            }
        }
        true
    }

    private fun openInBrowser(uri: Uri) = view.activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
}
