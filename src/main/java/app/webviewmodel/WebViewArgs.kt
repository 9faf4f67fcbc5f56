package app.webviewmodel

import app.urlhandling.UrlHandler
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon

/**
 * What a tab's web screen hands its view model: the tab's arguments and the callbacks through
 * which the view model's commands reach the screen's views.
 */
class WebViewArgs(
    val url: String,
    val position: Int,
    val fromNative: Boolean,
    val fromPlanningTools: Boolean,
    val urlHandler: UrlHandler,
    val loadUrl: (String) -> Unit,
    val loadUrlWithReferer: (String) -> Unit,
    val showProgress: () -> Unit,
    val hideProgress: () -> Unit,
    val showConnectionError: (noInternet: Boolean, trackingInfo: String?) -> Unit,
    val hideConnectionError: () -> Unit,
    val updateToolbarVisibility: () -> Unit,
    val updateNavigationIcon: () -> Unit,
    val setupBackNavigation: () -> Unit,
    val setupScrollToTop: () -> Unit,
    val addNavBarIcon: (NavBarIcon, Action, Int) -> Unit,
    val analyticsUtils: () -> AnalyticsUtils
)
