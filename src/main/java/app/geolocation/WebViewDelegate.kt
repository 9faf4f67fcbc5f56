package app.geolocation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import app.main.viewmodel.MainView
import app.toolbar.ToolbarScrollManager
import app.webview.host.WebViewViewModel
import com.bravatec.android.lib.android.extensions.loadFontFromAssets
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.TkwwWebView

/**
 * The web view callbacks of a tab's screen, written once for every tab. The screen hands in its
 * views as lambdas; the tab's logic is the [presenter]'s.
 */
interface WebViewDelegate {

    val presenter: WebViewViewModel

    /** The toolbar follows the page's scroll while the shown tab is this one and may scroll. */
    fun handleScroll(
        mainView: MainView,
        position: Int,
        toolbarScrollEnabled: Boolean,
        scrollY: Int,
        manager: ToolbarScrollManager,
        webView: TkwwWebView?,
        onUpdate: () -> Unit
    ) {
        if (webView == null || !toolbarScrollEnabled || mainView.tabPosition != position) return
        manager.onScrolled(scrollY)
        onUpdate()
    }

    /** A page's full-screen view (a video) covers the window until it is hidden. */
    fun showCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        window: Window?,
        currentView: View?,
        setView: (View?) -> Unit,
        setCallback: (WebChromeClient.CustomViewCallback?) -> Unit,
        onHide: () -> Unit
    ) {
        if (currentView != null) {
            onHide()
            return
        }
        val decorView = window?.decorView as? FrameLayout ?: return
        decorView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setView(view)
        setCallback(callback)
    }

    fun hideCustomView(
        window: Window?,
        view: View?,
        callback: WebChromeClient.CustomViewCallback?,
        clearView: () -> Unit,
        clearCallback: () -> Unit
    ) {
        (window?.decorView as? FrameLayout)?.removeView(view)
        callback?.onCustomViewHidden()
        clearView()
        clearCallback()
    }

    /**
     * A link in the tab's page: one of the app's pages loads in the tab, through [loadWithReferer]
     * when web navigation keeps the tab's history, unless the host shows it as a screen of its own;
     * the view model routes every other link (other apps, the support pages, calls, the offline error).
     */
    fun handleUrlLoading(
        webView: TkwwWebView,
        url: String?,
        position: Int,
        calledFromNativePart: Boolean,
        canGoBack: Boolean,
        webNavigationEnabled: Boolean,
        applyConnectionType: (WebView) -> Unit,
        loadWithReferer: (String, String?) -> Boolean,
        reloadTab: (Int) -> Unit,
        load: (WebView, String) -> Boolean
    ): Boolean {
        val newUrl = url ?: return false
        applyConnectionType(webView)
        val appPage = presenter.isAppPage(Uri.parse(newUrl).host)
        return when {
            !appPage || !presenter.isNetworkAvailable() -> presenter.shouldOverrideUrl(webView, newUrl)
            presenter.shouldOverrideInnerUrl(webView.url, newUrl) -> true
            webNavigationEnabled && canGoBack -> loadWithReferer(newUrl, webView.url)
            else -> load(webView, newUrl)
        }
    }

    /** The view model finishes the page; raw URLs never become the title. */
    fun handlePageFinished(url: String?, updateTitle: (String?) -> Unit, restoreState: (Bundle) -> Unit) {
        url ?: return
        presenter.manageOnPageFinished(url)
        updateTitle(url)
    }

    /** A page that failed: the progress stops, the error is reported and shown. */
    fun handleReceivedError(
        errorCode: Int,
        description: String?,
        failingUrl: String?,
        isAdded: Boolean,
        canGoBack: () -> Boolean,
        hideProgress: (Int, String?, String?) -> Unit,
        showError: (Boolean, String?) -> Unit
    ) {
        if (!isAdded) return
        hideProgress(errorCode, description, failingUrl)
        presenter.onReceivedError(errorCode, description.orEmpty(), failingUrl.orEmpty())
        val noInternet = !presenter.isNetworkAvailable()
        showError(
            noInternet,
            DonutWorryTrackingFormatter().formatWebViewErrorMessage(!canGoBack(), "WebViewFragment", failingUrl, errorCode, description)
        )
    }

    /** The app's fonts come from its assets; every other request goes to [fallback]. */
    fun interceptRequest(context: Context, request: WebResourceRequest?, fallback: () -> WebResourceResponse?): WebResourceResponse? =
        request?.url?.loadFontFromAssets(context) ?: fallback()

    fun applyWebViewDefaults(webView: TkwwWebView) {
        webView.settings.setSupportZoom(presenter.isZoomEnabled())
        webView.settings.builtInZoomControls = presenter.isZoomEnabled()
        webView.settings.displayZoomControls = false
    }
}
