package app.webview.host

import android.net.Uri
import android.webkit.WebView
import app.geolocation.TabItem
import base.BaseView
import com.bravatec.android.lib.webview.TkwwWebView
import events.EventStream
import jsinterface.JsInterfaceManager

interface WebViewHost : BaseView {
    val events: EventStream<TabItem>
    val javascriptInterfaceManager: JsInterfaceManager
    val userAgent: String
    val position: Int
    /**
     * May be null, while loadUrl takes a non-null String, so callers need a null check before
     * reusing it.
     */
    val currentUrl: String?

    fun onResume()

    fun setZoomEnabled(enabled: Boolean)

    fun onParamChanged(param: String?)

    fun reloadPage()

    fun loadReducedUrl(reduced: String?)

    fun loadUrl(urlString: String?)

    val failedUrl: String?

    fun postData(data: String)

    fun setUserAgent2(newUserAgent: String?)

    fun showMorePanel()

    fun hideMorePanel()

    /**
     * The return type is non-null, so an implementation must yield a Uri even for input it cannot
     * expand.
     */
    fun expandShortUrl(shortUrl: String): Uri

    fun goToPreviousFragment(tab: Int)

    fun stopLoading()

    fun shouldOverrideInnerUrl(currentUrl: String?, urlString: String): Boolean

    fun shouldOverrideUrl(webView: WebView, urlString: String): Boolean

    fun canGoBack(): Boolean

    fun goBack(): Boolean

    fun hideKeyboard()

    fun isExternalUrl(url: String?): Boolean

    fun onReceivedError(errorCode: Int, description: String, failingUrl: String)

    /**
     * The default lives on the interface, and Kotlin forbids overrides from redeclaring it, so
     * calling with no argument always passes null to every implementation.
     */
    fun isCurrentWebView(webview: TkwwWebView? = null): Boolean

    fun handleRedirect(url: String?)

    fun refreshTab()

    fun getTabCount(): Int

    fun getCurrentTabIndex(): Int

    fun isFirstPage(): Boolean

    fun openInNewTab(urlString: String)

    fun setScrollPosition(position: Float)

    fun setMorePanelState(visibility: String, lock: String)

    fun clearHistory()

    fun trackPageView(url: String, trackingInfo: String)

    fun isPageLoaded(): Boolean

    fun setScrollingEnabled(enable: Boolean)

    fun isNetworkAvailable(): Boolean

    fun hasPendingLogin(): Boolean

    fun onStop()

    fun onTabSwitched()

    fun isChatOpen(): Boolean

    fun loadChatUrl(currentUrl: String?)

    fun dismissDialog()
}
