/*
 * Bundles a tab's fixed settings with function-typed properties, so its holder can query live
 * state such as the current URL, history, login status and more panel visibility.
 */
package app.webview.host

import android.webkit.WebBackForwardList
import com.bravatec.android.lib.webview.TkwwWebView
import java.net.URL
import jsinterface.JsInterfaceManager

/**
 * Every property is a val set once at construction. Each lambda is still evaluated on every call,
 * so its result can differ between calls.
 */
class WebViewState(
    val rootUrl: String,
    val position: Int,
    val calledFromNativePart: Boolean,
    val calledFromPlanningTools: Boolean,
    val javascriptInterfaceManager: JsInterfaceManager,
    val getCurrentUrl: () -> String,
    val canWebViewGoBack: () -> Boolean,
    val getWebViewHistory: () -> WebBackForwardList,
    val isActiveWebView: () -> Boolean,
    val isCurrentWebView: (TkwwWebView) -> Boolean,
    val isMorePanelVisible: () -> Boolean,
    val isChatUrlParamNotPassed: () -> Boolean,
    val setChatUrlParamPassed: (Boolean) -> Unit,
    val getTabPosition: () -> Int,
    val dispatchInnerNavigation: (currentUrl: URL, newUrl: URL) -> Boolean,
    val isUserLogged: () -> Boolean,
    val isHome: () -> Boolean
)
