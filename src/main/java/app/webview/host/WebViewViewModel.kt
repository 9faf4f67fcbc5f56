/*
 * Backs one web tab: it decides what happens to each link the page opens, follows page starts and
 * finishes, and keeps the load-error, zoom, navigation and login flags. Each decision becomes a
 * TabItem command, emitted into a shared flow from a short coroutine in viewModelScope. observe
 * collects those commands and runs each one on the main thread against the fragment's views and
 * the callbacks in args. The WebView's URL, history and active state are read through the
 * constructor's lambdas. manageOnPageStarted resets tabCount and the spinner and nav-bar flags,
 * and manageOnPageFinished later reads them.
 */
package app.webview.host

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.TkwwWebView
import f90.SectionResolver
import consentmanager.ConsentManager
import config.EndpointsConfig
import app.flags.FlagStateSource
import app.consent.isMailboxShowMessage
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import flags.FlagSystemManager
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionItemManager
import net.wellavik.launcher.utils.UreqUtils
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookies
import app.geolocation.GeoLocationController
import app.geolocation.TabItem
import app.geolocation.WebViewFragment
import app.main.viewmodel.MainView
import app.webviewmodel.WebViewArgs
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import org.json.JSONObject
import jsinterface.JsInterfaceManager
import logging.Logger
import net.wellavik.core.core_domain_user.managers.CookiesManager
import providers.UrlsProvider
import user.UserProvider
import navigation.PlannerDeepNavigationController
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import yw.DeepLinkTracker
import zn0.BaseView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.net.MalformedURLException
import java.net.URL

/**
 * Implements WebViewHost for the tab at index position. The lambda parameters let it ask the
 * screen and the WebView for state it does not keep, and args gives apply the callbacks that reach
 * the views.
 */
class WebViewViewModel(
    /** The root URL loaded initially by this webview. */
    override val rootUrl: String,
    /** The index of this webview. */
    override val position: Int,
    /** From native part flag. */
    val isCalledFromNativePart: Boolean,
    /** Is called from planning tools. */
    val isCalledFromPlanningTools: Boolean,
    /** JavaScript interface manager. */
    override val javascriptInterfaceManager: JsInterfaceManager,
    /** Analytics utils. */
    val analyticsUtils: AnalyticsUtils,
    /** Geolocation manager. */
    val geolocationManager: GeoLocationController,
    /** Planner deep navigation controller. */
    val plannerDeepNavigationController: PlannerDeepNavigationController,
    /** Deep link tracker. */
    val deepLinkTracker: DeepLinkTracker,
    /** Consent manager. */
    val consentManager: ConsentManager,
    /** Shared events. */
    val sharedEvents: FlagStateSource,
    /** Endpoints config. */
    val endpointsConfig: EndpointsConfig,
    /** User provider. */
    val userProvider: UserProvider,
    /** Flag system manager. */
    val flagSystemManager: FlagSystemManager,
    /** Onboarding cookies. */
    val onboardingCookies: OnboardingCookies,
    /** URLs provider. */
    val urlsProvider: UrlsProvider,
    /** Cookies manager. */
    val cookiesManager: CookiesManager,
    /** Web utils. */
    val webUtils: WebUtils,
    /** UREq utils. */
    val ureqUtils: UreqUtils,
    /** URL utils. */
    val urlUtils: UrlUtils,
    /** Network manager. */
    val networkManager: NetworkManager,
    /** onCall tracking library list. */
    val onCallTrackingLibraryList: List<TrackingLibrary>,
    /** Analytics logger. */
    val analyticsLogger: AnalyticsLogger,
    /** NavBar action item manager. */
    val navBarActionItemManager: NavBarActionItemManager,
    /** Callback to get the current URL of the WebView. */
    val getCurrentUrl: () -> String?,
    /** Callback to check if the WebView can go back in history. */
    val canWebViewGoBack: () -> Boolean,
    /** Callback to get the current WebView history. */
    val getWebViewHistory: () -> WebBackForwardList?,
    /** Callback to check if this WebView is the active one in the tab controller. */
    val isActiveWebView: () -> Boolean,
    /** Callback to check if a WebView is the current one. */
    val isCurrentWebView: (TkwwWebView?) -> Boolean,
    /** Callback to check if the More Panel is visible. */
    val isMorePanelVisible: () -> Boolean,
    /** Callback to check if the chat URL param has NOT been passed. */
    val isChatUrlParamNotPassed: () -> Boolean,
    /** Callback to set that the chat URL param has been passed. */
    val setChatUrlParamPassed: (Boolean) -> Unit,
    /** Provider for the current tab position. */
    val getTabPosition: () -> Int?,
    /** Callback for dispatching inner navigation actions. */
    val dispatchInnerNavigation: (URL?, URL) -> Boolean?,
    /** Provider for checking if a user is logged in. */
    val isUserStateManagerLogged: () -> Boolean?,
    /** Provider for checking if on Home tab. */
    val isHome: () -> Boolean,
    /** The tab screen's arguments and the callbacks that reach its views. */
    val args: WebViewArgs,
) : ViewModel(),
    WebViewHost,
    DisposableOwner,
    BaseView {
    
    // Supplies the io and main schedulers and the CompositeDisposable behind the Rx overrides
    // below; onCleared disposes those subscriptions and release hands over to it.
    private val delegate = DisposableBag()
    
    // Created on first use and shared by every emitter. It has no replay and no buffer, so a
    // command emitted while nothing collects is dropped, not kept for a later observe.
    private val commandFlow: MutableSharedFlow<TabItem> by lazy {
        MutableSharedFlow()
    }

    override val events: MutableSharedFlow<TabItem>
        get() = commandFlow

    override val ioScheduler: Scheduler
        get() = delegate.ioScheduler

    override val mainScheduler: Scheduler
        get() = delegate.mainScheduler

    override val disposables: CompositeDisposable
        get() = delegate.disposables

    // Exposes pendingUrl read-only; only setFailedUrl writes it.
    override val failedUrl: String?
        get() = pendingUrl

    // Read from endpointsConfig on each access rather than cached.
    override val domain: String
        get() = endpointsConfig.getDomain()

    /** The app's domain itself or a subdomain of it; a host that only ends with its name is not. */
    fun isAppHost(host: String?): Boolean = host == domain || host?.endsWith(".$domain") == true

    /** A page of the app's site that the tab itself shows: an app host, but not the support subdomain. */
    fun isAppPage(host: String?): Boolean = isAppHost(host) && host?.endsWith("engagedsupport.$domain") != true

    // URL of the last load error, reloaded by onResume and retry; manageOnPageStarted clears it at
    // each page start.
    private var pendingUrl: String? = null
    // Set by showLoadError and cleared by prepareForPageLoad (on the current web view only) or by
    // setErrorState(null).
    private var hasLoadError = false
    // True from a history step in goBack until the delayed part of manageOnPageFinished;
    // hasPendingLogin reports it, so the page view that follows a back step skips the lead event.
    private var isGoingBack = false
    private var isReloadPending = false

    // Index from the deep navigation controller, not from the getTabPosition lambda.
    override fun getCurrentTabIndex(): Int = plannerDeepNavigationController.getCurrentIndex()

    // Disposes the Rx subscriptions before the ViewModel is cleared; the base class cancels
    // coroutines in viewModelScope.
    public override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    // Support links open through the URL handler in apply.
    private fun openSupportUrl(urlString: String) {
        events.emitValue(TabItem.OpenSupport(urlString))
    }

    // True while pageUrl matches one of the patterns checked in updateChatUrlFlag; isFirstPage and
    // hasVendorFixedBar return it.
    private var isChatUrl = false
    // Reported by isChatOpen; goBack and the delayed part of manageOnPageFinished reset it to
    // false.
    private var isNavigationStarted = false

    override fun hasPendingLogin(): Boolean {
        return isGoingBack
    }

    // Expires the two cookies on the matching device, then emits ShowNavBar followed by
    // HideNavBar.
    override fun onStop() {
        clearLeMobileCookies()
        emitInitialCommands()
    }

    // JavaScript is enabled only when the nav bar has no action item; prepareForPageLoad applies
    // the same rule at each page start.
    override fun onTabSwitched() {
        if (navBarActionItemManager.getActionItem() == null) {
            javascriptInterfaceManager.setJsEnabled(true)
        } else {
            javascriptInterfaceManager.setJsEnabled(false)
        }
    }

    override fun showLoadError(
        url: String,
        trackingInfo: String,
    ) {
        // Both fields feed onResume: isShowingLoadError() returns hasLoadError and failedUrl returns
        // pendingUrl, so the failing URL is reloaded on resume. manageOnPageStarted clears
        // pendingUrl again through setFailedUrl(null).
        hasLoadError = true
        setFailedUrl(url)

        // showError is always true here, so apply shows the connection error and passes whether
        // the network is down at that moment.
        events.emitValue(
            TabItem.ShowError(
                showError = true,
                originName = trackingInfo
            )
        )
    }

    // Each param is JavaScript that apply runs through evaluateJavascript on the fragment's
    // WebView.
    override fun onParamChanged(param: String?) {
        events.emitValue(TabItem.ExecuteJs(jsUrl = param))
    }

    // Stores the data in the manager before reading back the icon, the item and the action. With
    // no icon, nothing is emitted.
    override fun postData(data: String) {
        navBarActionItemManager.setData(data)
        // A JavaScript item wins over a share item, and any other item gets the default action. A
        // null action emits nothing, and a missing badge number is sent as 0.
        navBarActionItemManager.getIcon()?.let { icon ->
            val action = if (navBarActionItemManager.getActionItem()?.isJavascriptAction() == true) {
                navBarActionItemManager.getJsAction()
            } else {
                if (navBarActionItemManager.getActionItem()?.isShareAction() == true) {
                    navBarActionItemManager.getShareAction()
                } else {
                    navBarActionItemManager.getDefaultAction()
                }
            }

            action?.let { action ->
                events.emitValue(
                    TabItem.SetNavBarAction(
                        icon,
                        action,
                        navBarActionItemManager.getActionItem()?.buttonBadgeNumber ?: 0
                    )
                )
            }
        }
    }

    // Every return in this method is true. What happens to the link is decided by the command
    // emitted, or by the handlers for links that do not parse as URLs.
    override fun shouldOverrideUrl(
        webView: WebView,
        urlString: String,
    ): Boolean {
        // Offline, no link is followed: showLoadError records the URL, so onResume or retry can
        // load it again.
        if (!networkManager.isInternetAvailable()) {
            showLoadError(
                urlString,
                DonutWorryTrackingFormatter().formatWebViewErrorMessage(
                    false,
                    "WebViewPresenter",
                    urlString,
                    -111,
                    null
                )
            )
            return true
        }

        // Emitted for every link once the network check has passed.
        events.emitValue(TabItem.ClearPending)


        try {
            val url = webUtils.parseUrl(urlString)
            val protocol = url.protocol

            // Any other scheme that parses is dropped with no command.
            if (protocol != "http" && protocol != "https") {
                return true
            }

            // With domain "example.com", both "example.com" and "m.example.com" go to OpenUrl
            // ("badexample.com" does not); the support subdomain goes on to OpenSupport.
            if (isAppPage(url.host)) {
                events.emitValue(TabItem.OpenUrl(urlString))
                return true
            }

            // The check uses contains, so a host with that text anywhere in it matches.
            return if (url.host.contains("app.appsflyer.com")) {
                events.emitValue(TabItem.OpenAppsFlyer(urlString))
                true
            } else {
                // App hosts that get this far are the ones isAppPage turned away, which end with
                // the support subdomain, so they open through openSupportUrl.
                if (isAppHost(url.host)) {
                    return if (
                        url.host.endsWith("engagedsupport." + endpointsConfig.getDomain())
                    ) {
                        openSupportUrl(urlString)
                        true
                    } else {
                        true
                    }
                }
                // Any other host leaves the app: the link goes out as a Uri to the URL handler.
                val uri = Uri.parse(urlString)
                if (uri != null) {
                    events.emitValue(TabItem.OpenUri(uri))
                }
                true
            }
        } catch (e: MalformedURLException) {
            // Not a regular URL: either the app's external scheme or a link such as tel:
            return if (isExternalSchemeUrl(urlString)) {
                handleExternalSchemeUrl(urlString)
                true
            } else {
                // Any other link that does not parse, such as tel:123, also goes to handleTelLink.
                handleTelLink(urlString)
                true
            }
        }
    }

    // Returns true only when dispatchInnerNavigation returns true; a null from it, or any
    // exception while parsing either URL, gives false.
    override fun shouldOverrideInnerUrl(
        currentUrl: String?,
        urlString: String,
    ): Boolean {
        try {
            val currentDirectUrl = webUtils.parseUrl(currentUrl)
            val newPageDirectUrl = webUtils.parseUrl(urlString)
            return dispatchInnerNavigation(
                currentDirectUrl, newPageDirectUrl
            ) ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    override fun isZoomEnabled(): Boolean {
        return zoomEnabled
    }

    override fun setZoomEnabled(enabled: Boolean) {
        zoomEnabled = enabled
    }

    override fun setFailedUrl(url: String?) {
        pendingUrl = url
    }

    // Stores the agent on the current user object; the userAgent property below reads it back and
    // shows null as empty.
    override fun setUserAgent(newUserAgent: String?) {
        userProvider.currentUser().userAgent = newUserAgent
    }

    // Has a side effect: when the WebView has no history and the root is the simple login page, a
    // go-back event is posted, and false is still returned.
    override fun canGoBack(): Boolean {
        if (!canWebViewGoBack() && isSimpleLoginPage()) {
            sharedEvents.goBackEvents().setValue(Event(true))
        }
        return canWebViewGoBack()
    }

    override fun reloadPage() {
        events.emitValue(TabItem.ReloadPage)
    }

    // A null current URL loads nothing, because loadUrl ignores null.
    override fun reloadCurrentUrl() {
        loadUrl(getCurrentUrl())
    }

    override fun isCurrentWebView(webview: TkwwWebView?): Boolean =
        this.isCurrentWebView.invoke(webview)
    
    // Asks the screen to flush cookies, then copies the WebView's cookie string for the URL into
    // the cookie store for the current user.
    private fun syncCookiesFromWebView(urlString: String) {
        events.emitValue(TabItem.SyncCookies)
        val cookieValue = CookieManager.getInstance().getCookie(urlString)
        cookiesManager.saveCookie(cookieValue, userProvider.currentUser())
    }
    
    private fun syncCookiesIfNeeded(urlString: String) {
        if (urlUtils.isValidUrl(urlString)) {
            syncCookiesFromWebView(urlString)
        }
    }

    // Launches one coroutine per command, so emitValue returns at once and never suspends the
    // caller; the emit inside may wait until the collector takes the command.
    fun MutableSharedFlow<TabItem>.emitValue(command: TabItem) {
        viewModelScope.launch { emit(command) }
    }

    // Returns true only from the second branch, after a web back step or a move to the previous
    // fragment; closing the More panel and the first native branch both return false.
    override fun goBack(): Boolean {
        if (isMorePanelVisible()) {
            events.emitValue(TabItem.CloseMorePanel)
        } else {
            val webViewCanGoBack = canWebViewGoBack()
            var item: WebHistoryItem? = null
            // A tab opened from the native part with no web history goes back to the previous
            // fragment.
            if (!webViewCanGoBack && isFromNativePart()) {
                plannerDeepNavigationController.goToPreviousFragment()
                events.emitValue(TabItem.NavigateTo(null))
            } else if (canGoBack() && (!isHome() || isFromNativePart())) {
                // A logged-in user whose previous page is login or signup leaves the fragment
                // instead of going back to that form.
                if (userProvider.currentUser().isLogged() && isPreviousPageAuthPage()) {
                    plannerDeepNavigationController.goToPreviousFragment()
                    events.emitValue(TabItem.NavigateTo(null))
                } else {
                    val history = getWebViewHistory()
                    // With one history entry, clearHistory reloads the root URL instead of
                    // stepping back.
                    if (history != null && history.size == 1) {
                        clearHistory()
                    } else {
                        if (history != null) {
                            // The entry just before the current one; its title goes to the toolbar
                            // before BackNavigated makes apply call goBack on the WebView.
                            item = history.getItemAtIndex(history.currentIndex - 1)
                        }
                        clearActions()
                        events.emitValue(TabItem.ResetTab)
                        // Read through hasPendingLogin after the next page finishes, so the lead
                        // event is not sent for a back step.
                        isGoingBack = true
                        setNavigationStarted(false)
                        if (item != null) {
                            events.emitValue(TabItem.SetTitle(item.title))
                        }
                        events.emitValue(TabItem.BackNavigated)
                    }
                }
                return true
            }
        }
        return false
    }

    override fun goToPreviousFragment(tab: Int) {
        plannerDeepNavigationController.goToPreviousFragment(tab)
    }

    override fun setScrollPosition(position: Float) {
        events.emitValue(TabItem.SetScrollPosition(position))
    }

    // Marks the nav bar hidden until the next page start, so manageOnPageFinished skips
    // navigateToUrl for this page.
    override fun setMorePanelState(
        visibility: String,
        lock: String,
    ) {
        isNavBarHidden = true
        events.emitValue(
            TabItem.SetMorePanelState(
                visibility, lock
            )
        )
    }

    // Suppresses the navigateToUrl call at page finish for this page; apply stores the flag that
    // isToolbarScrollEnabled returns.
    override fun setScrollingEnabled(enabled: Boolean) {
        isSpinnerSuppressed = true
        events.emitValue(TabItem.SetScrollingEnabled(enabled))
    }

    // Clears the nav bar items and the JavaScript state, then loads rootUrl fresh.
    override fun clearHistory() {
        clearActions()
        isReloadPending = true
        loadUrl(rootUrl)
    }

    // ResetTab makes apply stop the current load before OpenUrl loads the new URL through args.
    override fun loadUrl(url: String?) {
        if (url != null) {
            events.emitValue(TabItem.ResetTab)
            events.emitValue(TabItem.OpenUrl(url))
        }
    }

    // Empties the nav bar items and resets the JavaScript interface; clearHistory, goBack and each
    // page start call it.
    override fun clearActions() {
        navBarActionItemManager.clearItems()
        javascriptInterfaceManager.reset()
    }

    /**
     * Loads the root URL when the current WebView has nothing loaded yet.
     * The first time, a parameter is added so that the chat is not opened.
     */
    override fun loadInitialUrl() {
        // Runs only on the current web view and only while it shows nothing or about:blank.
        if (isCurrentWebView()) {
            val currentUrl = getCurrentUrl()
            if (currentUrl == null || currentUrl == "about:blank") {
                if (isChatUrlParamNotPassed()) {
                    setChatUrlParamPassed(true)
                    if (rootUrl.length > 0 && rootUrl.contains("?")) {
                        Logger.log(
                            "Executing initial URL with parameter to avoid opening chat: %s",
                            "$rootUrl&forceNoChat=1"
                        )
                        loadUrl("$rootUrl&forceNoChat=1")
                    } else {
                        Logger.log(
                            "Executing initial URL with parameter to avoid opening chat: %s",
                            "$rootUrl?forceNoChat=1"
                        )
                        loadUrl("$rootUrl?forceNoChat=1")
                    }
                } else {
                    loadUrl(rootUrl)
                }
            }
        }
    }

    override fun hideMorePanel() {
        events.emitValue(TabItem.HideMorePanel)
    }
    override fun refreshTab() {
        events.emitValue(TabItem.RefreshTab)
    }
    /**
     * Returns true if the root url is the simple login page
     */
    private fun isSimpleLoginPage(): Boolean {
        // Looks at rootUrl, not at the page shown; a root that does not parse gives false.
        try {
            val currentUrl = URL(rootUrl)
            return "/com-SimpleLogin.php" == currentUrl.path
        } catch (ignored: Throwable) {
        }
        return false
    }


    /**
     * Hides the loading spinner after one second.
     */
    private fun hideSpinnerWithDelay() {
        // Waits off the main thread, then emits the hide command on Main.
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            // Post the operation to the main thread
            withContext(Dispatchers.Main) {
                events.emit(TabItem.SetSpinnerVisible(false))
            }
        }
    }

    /**
     * Prepares the screen for a page that starts loading: resets the
     * JavaScript interface, shows the spinner and clears a previous load error.
     */
    fun prepareForPageLoad() {
        // Any exception from these steps is swallowed, and the steps after the failing one are
        // skipped.
        try {
            javascriptInterfaceManager.setJsEnabled(navBarActionItemManager.getActionItem() == null)
            events.emitValue(TabItem.PageLoadStarted)
            events.emitValue(TabItem.ShowPageLoading)
            events.emitValue(TabItem.SetSpinnerVisible(true))
            hideSpinnerWithDelay()
            // The error is hidden only on the current web view; another tab keeps its error flag.
            if (isShowingLoadError() && isCurrentWebView()) {
                events.emitValue(TabItem.HideError)
                hasLoadError = false
            }
        } catch (ignored: Exception) {
        }
    }

    private fun isFromNativePart(): Boolean {
        return isCalledFromNativePart
    }

    private fun isExternalSchemeUrl(urlString: String): Boolean {
        return urlString.startsWith("external-wellavik://")
    }

    // Home means index 0 in the deep navigation controller, separate from the isHome lambda.
    private fun isOnHomeTab(): Boolean {
        return plannerDeepNavigationController.getCurrentTabIndex() == 0
    }

    // The config resolves the short form to a full URL string, which Uri.parse then wraps.
    override fun expandShortUrl(shortUrl: String): Uri {
        return Uri.parse(endpointsConfig.resolveShortUrl(shortUrl))
    }

    // Reloads the URL that showLoadError stored, as long as the error flag is still set.
    override fun onResume() {
        if (isShowingLoadError() && failedUrl != null) {
            loadUrl(failedUrl)
        }
    }

    private fun handleExternalSchemeUrl(url: String) {
        handleTelLink(url.replace("external-wellavik://", "http://"))
    }


    override fun <T : Any> observeAndSubscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit,
    ) {
        delegate.observeAndSubscribe(
            observable,
            observeScheduler,
            subscribeScheduler,
            action
        )
    }

    override fun isChatOpen(): Boolean {
        return isNavigationStarted
    }

    private fun updateChatUrlFlag() {
        val adUrls = urlsProvider.patterns()

        isChatUrl = false
        pageUrl?.let { url ->
            for (ad in adUrls) {
                if (url.startsWith(endpointsConfig.getBaseUrl() + ad.suffix())) {
                    isChatUrl = true
                    break
                }
            }
        }
    }

    // goBack and the delayed step at page finish pass false.
    fun setNavigationStarted(navigationStarted: Boolean) {
        isNavigationStarted = navigationStarted
    }

    override fun isFirstPage(): Boolean {
        return isChatUrl
    }

    override fun isShowingLoadError(): Boolean {
        return hasLoadError
    }

    // 0 between a page start and its finish, 1 otherwise.
    override fun getTabCount(): Int {
        return tabCount
    }
    
    // Only the current web view sends LoadChatUrl with the URL that is starting.
    private fun emitPageStart(url: String) {
        if (isCurrentWebView()) {
            events.emitValue(TabItem.LoadChatUrl(url))
        }
    }
    
    override fun isExternalUrl(url: String?): Boolean =
        ureqUtils.isUreqUrl(url)

    
    // A null value does nothing. Otherwise the tracker turns the value into script, which runs
    // through onParamChanged, and then the tracker is cleared.
    override fun loadReducedUrl(reduced: String?) {
        reduced?.let {
            onParamChanged(deepLinkTracker.parseUrl(it))
            deepLinkTracker.clear()
        }
    }

    /**
     * Navigates to the given URL. If the URL is a UREq URL and on Home tab,
     * it opens the more panel at the bottom instead of navigating.
     */
    fun navigateToUrl(urlString: String) {
        // Example: a UREq or mailbox-message URL on the Home tab, with no WebView history and not
        // opened from the native part, opens the bottom panel; if any condition fails, NavigateTo
        // is emitted.
        val shouldShowBottomSheet = (ureqUtils.isUreqUrl(urlString) || urlString.isMailboxShowMessage()) &&
                !canWebViewGoBack() && isOnHomeTab() && !isFromNativePart()
        if (shouldShowBottomSheet) {
            events.emitValue(TabItem.SetMorePanelState("bottom", "both"))
        } else {
            events.emitValue(TabItem.NavigateTo(urlString))
        }
    }
    
    // HandleTel is emitted for every link passed in. Call tracking happens only for the tel
    // scheme: each onCall library is tracked, and when the flag is on, so are the analytics logger
    // and a TrackCall command.
    private fun handleTelLink(urlString: String) {
        val uri = Uri.parse(urlString)
        if ("tel" == uri.scheme) {
            for (trackingLibrary in onCallTrackingLibraryList) {
                trackingLibrary.track("llamada mobile")
            }
            if (flagSystemManager.isCallTrackingEnabled()) {
                analyticsLogger.add(AnalyticsEvent.Native("llamada mobile"))
                events.emitValue(TabItem.TrackCall("llamada mobile"))
            }
        }
        events.emitValue(TabItem.HandleTel(uri))
    }
    
    // Page views are tracked only for the current web view.
    private fun handlePathNavigation(url: URL, wasGoingBack: Boolean) {
        if (isCurrentWebView()) {
            trackPageView(url.path, wasGoingBack)
        }
    }

    // Example: /app_menu.php tracks home, and /emp-ContactarRun.php tracks the lead event unless
    // it was reached by going back. /com-AltaRunStep2.php tracks nothing. Any other path tracks
    // pageview with the section at this tab's position, or nothing when the position is null.
    fun trackPageView(event: String, wasGoingBack: Boolean) {
        if (event != "/app_menu.php" && event != "/emp-ContactarRun.php" && event != "/com-AltaRunStep2.php") {
            getTabPosition()?.let { tabPosition ->
                analyticsUtils.track(
                    "pageview",
                    mapOf(
                        "section" to SectionResolver.getSections(
                            flagSystemManager.getSectionKeys(),
                            flagSystemManager.getSectionIds(),
                            flagSystemManager.getSectionTitles()
                        )[tabPosition]
                    )
                )
            }
        } else if (event == "/app_menu.php") {
            analyticsUtils.track("home")
        } else if (event == "/emp-ContactarRun.php" && !wasGoingBack) {
            analyticsUtils.track("lead directo")
        }
    }
    
    // Tells the page the login state by loading a javascript: URL. With both the cookie and the
    // user logged in, the page's own session check decides and the cookies are synced; with only
    // the cookie, true is sent; without the cookie, false.
    private fun checkLoginCookies(urlString: String) {
        val (isCookieLogged, isUserLogged) = cookiesManager.getLoginState(urlString)
        Logger.tag("LauncherUsersAndroid").log("isLoggedFromCookies: $isCookieLogged, isLoggedFromUser: $isUserLogged")
        if (isCookieLogged) {
            if (isUserLogged) {
                events.emitValue(TabItem.LoginScript("javascript:androidAppUsersProxy.isLogged(verificaComSession());"))
                syncCookiesIfNeeded(urlString)
            } else {
                events.emitValue(TabItem.LoginScript("javascript:androidAppUsersProxy.isLogged('true');"))
            }
        } else {
            events.emitValue(TabItem.LoginScript("javascript:androidAppUsersProxy.isLogged('false');"))
        }
    }
    
    // After the login result page, the app login flag chooses between leaving the fragment and
    // reloading the tab's root.
    private fun handleAppLoginResult(url: URL) {
        if (url.path.startsWith("/app-loginresult.php")) {
            if (flagSystemManager.isAppLoginEnabled()) {
                plannerDeepNavigationController.goToPreviousFragment(position)
            } else {
                loadUrl(rootUrl)
            }
        }
    }
    
    // Looks one entry behind the current one; any exception, or a null entry or URL, gives false.
    private fun isPreviousPageAuthPage(): Boolean {
        return try {
            val history = getWebViewHistory()
            history
                ?.getItemAtIndex(
                    history.currentIndex - 1
                )
                ?.let { it.url?.let { url -> webUtils.parseUrl(url) } }
                ?.let { it.path.length > 0 && (it.path.contains("/users-login.php") || it.path.contains("/users-signup.php")) }
                ?: false
        } catch (t: Throwable) {
            false
        }
    }

    // Runs only when Build.MANUFACTURER matches. Each of the two cookies is expired by setting it
    // again with an empty value and an expiry date in the past. A null cookie string, or any other
    // exception, lands in the empty catch and nothing changes.
    fun clearLeMobileCookies() {
        try {
            if (Build.MANUFACTURER == "LeMobile") {
                val cookieDomain = "." + endpointsConfig.getDomain()
                val cookie = CookieManager.getInstance().getCookie(cookieDomain)!!
                if (cookie.length > 0 && cookie.contains("pt=")) {
                    CookieManager.getInstance().setCookie(
                        cookieDomain,
                        "pt=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$cookieDomain"
                    )
                }
                if (cookie.length > 0 && cookie.contains("BFP_PEN=")) {
                    CookieManager.getInstance().setCookie(
                        cookieDomain,
                        "BFP_PEN=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$cookieDomain"
                    )
                }
            }
        } catch (ignored: Exception) {
        }
    }
    
    private fun emitInitialCommands() {
        events.emitValue(TabItem.ShowNavBar)
        events.emitValue(TabItem.HideNavBar)
    }
    
    // Wraps the failure in an HttpCallSummary and posts its Gson JSON to the shared error events;
    // the tab's own error state is left unchanged.
    override fun onReceivedError(
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        val summary = HttpCallSummary(
            success = false,
            url = failingUrl,
            resultCode = errorCode,
            responseBody = description,
        )
        val summaryJson = Gson().toJson(summary)
        sharedEvents.errorEvents().postValue(Event(summaryJson))
    }
    
    // Reads the geo cookie from the cookie store and hands it to the geolocation controller;
    // manageOnPageFinished calls it off the main thread.
    fun updateGeoIpId() {
        val geoIpId = cookiesManager.getCookieValue(endpointsConfig.getDomain(), "PREF_GEO_IP_ID")
        geolocationManager.saveGeoPreferencesId(geoIpId)
    }
    
    // Only when the login state is known, the user is not logged in and has no GUID is the page
    // asked to create one and report it back.
    private fun sendGuidIfMissing() {
        isUserStateManagerLogged()?.let { isUserLogged ->
            if (userProvider.currentUser().guid.isNullOrEmpty() && !isUserLogged) {
                onParamChanged("androidAppUsersProxy.onGUIDReceived(GuidManager.init());")
            }
        }
    }

    override fun release() {
        delegate.release()
    }

    // Set by setMorePanelState and cleared at each page start; while it is set, the page finish
    // skips navigateToUrl.
    private var isNavBarHidden = false
    // Set by setScrollingEnabled and cleared at each page start, with the same effect on the page
    // finish.
    private var isSpinnerSuppressed = false
    // URL of the page last started, read by updateChatUrlFlag.
    private var pageUrl: String? = null
    private var tabCount = 1
    // Starts true; resetZoomEnabled sets it back to true.
    private var zoomEnabled = true

    // The order matters: pageUrl is set before updateChatUrlFlag reads it, and clearActions runs
    // before prepareForPageLoad reads the action item to decide on JavaScript.
    override fun manageOnPageStarted(urlString: String) {
        Logger.tag("LauncherUsersAndroid").log("onPageStarted: $urlString")
        events.emitValue(TabItem.PageStarted(urlString))
        tabCount = 0
        pageUrl = urlString
        isSpinnerSuppressed = false
        isNavBarHidden = false
        if (flagSystemManager.isConsentEnabled()) {
            // The consent script is fetched in a coroutine, so it can reach the page after the
            // synchronous steps below have emitted their commands.
            viewModelScope.launch {
                val consentJavascript = consentManager.getConsentJavascript().first()
                Logger.tag("OneTrustPlanner")
                    .log("Setting Consent Javascript in onPageStarted: $consentJavascript, $urlString")
                onParamChanged(consentJavascript)
            }
        }
        updateChatUrlFlag()

        val currentTabPosition = getTabPosition()
        // Active-tab commands and navigateToUrl run only when this position is the current tab and
        // its WebView is active.
        if (currentTabPosition != null && currentTabPosition == position && isActiveWebView()) {
            events.emitValue(TabItem.ActiveTabPageStarted)
            if (flagSystemManager.isTabStartEventEnabled() &&
                position == plannerDeepNavigationController.getCurrentIndex()
            ) {
                events.emitValue(TabItem.CurrentTabPageStarted)
            }
            navigateToUrl(urlString)
        }
        events.emitValue(TabItem.StartLoadingTimer(750))
        clearActions()
        emitPageStart(urlString)
        prepareForPageLoad()
        // This runs last so that failedUrl is null for the new page until an error stores a URL again.
        setFailedUrl(null)
    }

    override fun manageOnPageFinished(urlString: String) {
        Logger.tag("LauncherUsersAndroid").log("onPageFinished: $urlString")

        // Marks the page as finished for getTabCount.
        tabCount = 1
        val tabExecutionCallback = {
            onParamChanged("androidAppUsersProxy.getJSVariable('reduced', reduced);")
        }
        // The tracker runs the callback for this tab's position; the callback asks the page for
        // its reduced variable.
        deepLinkTracker.runOnPage(tabExecutionCallback, position)
        clearLeMobileCookies()
        // The geo cookie and GUID checks run off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            updateGeoIpId()
            sendGuidIfMissing()
        }

        val currentTabPosition = getTabPosition()
        if (currentTabPosition != null && currentTabPosition == position) {
            // Skipped when setMorePanelState or setScrollingEnabled ran after the page started.
            if (isActiveWebView() && !isSpinnerSuppressed && !isNavBarHidden) {
                navigateToUrl(urlString)
            }
        }


        try {
            val url = webUtils.parseUrl(urlString)
            // Only the app's own hosts get the login checks and the delayed steps below.
            if (isAppHost(url.host)) {
                if (isHome()) {
                    events.emitValue(TabItem.SyncCookies)
                    isReloadPending = false
                }
                checkLoginCookies(urlString)
                // After half a second, on the main thread: hide the spinner, toggle the tab bar,
                // then handle the page view and the login result.
                viewModelScope.launch(Dispatchers.IO) {
                    delay(500)
                    withContext(Dispatchers.Main) {
                        try {
                            events.emitValue(TabItem.SetSpinnerVisible(false))
                            events.emitValue(TabItem.ShowTabBar)
                            reloadPage()
                            events.emitValue(TabItem.HideTabBar)
                            // hasPendingLogin is read before isGoingBack is reset on the next
                            // line, so a back step still reaches trackPageView as going back.
                            handlePathNavigation(url, hasPendingLogin())
                            isGoingBack = false
                            setNavigationStarted(false)
                            handleAppLoginResult(url)
                        } catch (t: Exception) {
                            Logger.error(t)
                        }
                    }
                }
            }
        } catch (e: MalformedURLException) {
            // A finished URL that does not parse is logged, and only the ClearPending check below
            // runs.
            Logger.tag("LauncherUsersAndroid")
                .error(e, "MalformedURLException in onPageFinished")
        }

        // ClearPending is emitted whenever the finished URL differs from the URL stored by
        // setFailedUrl.
        if (urlString != failedUrl) {
            events.emitValue(TabItem.ClearPending)
        }
    }

    override fun resetZoomEnabled() {
        if (!isZoomEnabled()) {
            zoomEnabled = true
        }
    }

    // Returns at once when there is no onboarding auth cookie; otherwise its six values are
    // written as cookies for the base URL and the domain.
    override fun applyOnboardingCookies() {
        val cookieAsPrivate = onboardingCookies.authCookie()
            ?: return

        val value = Cookies(
            cookieAsPrivate.phpSessionId,
            cookieAsPrivate.uc,
            cookieAsPrivate.tkwwAccessToken,
            cookieAsPrivate.tkwwRefreshToken,
            cookieAsPrivate.userId,
            cookieAsPrivate.userType
        )
        val webDomain = endpointsConfig.getBaseUrl()
        val domain = endpointsConfig.getDomain()
        cookiesManager.setCookies(webDomain, domain, value)
    }

    // The tab screen's side: what WebViewFragment asks of its view model, and how the commands
    // above reach its views.

    private var customTitle: String? = null
    private var toolbarScrollEnabled = true

    // Empty when the user has no agent set.
    override val userAgent: String
        get() = userProvider.currentUser().userAgent.orEmpty()

    override val currentUrl: String?
        get() = getCurrentUrl()

    /**
     * Runs each command on [fragment]'s views while the fragment collects, in order, each after
     * what the main thread is doing (the screen sets its web view up before a first load).
     */
    suspend fun observe(fragment: WebViewFragment) {
        // Each command is posted to this handler, so apply runs on the main thread. collect never
        // completes on a shared flow, so this call suspends until the caller's coroutine is
        // cancelled.
        val mainThread = Handler(Looper.getMainLooper())
        events.collect { command -> mainThread.post { apply(command, fragment) } }
    }

    private fun apply(command: TabItem, fragment: WebViewFragment) {
        // Null when the activity is not a MainView; the More panel commands then do nothing.
        val mainView = fragment.activity as? MainView
        // Each command maps to one call on args, on the fragment's WebView or on the main view; a
        // null WebView skips its command.
        when (command) {
            is TabItem.OpenUrl -> args.loadUrl(command.url)
            is TabItem.LoginScript -> args.loadUrl(command.script)
            is TabItem.ExecuteJs -> command.jsUrl?.let { fragment.webView?.evaluateJavascript(it) }
            is TabItem.OpenUri -> args.urlHandler.open(command.uri)
            is TabItem.OpenAppsFlyer -> args.urlHandler.open(Uri.parse(command.url))
            is TabItem.OpenSupport -> args.urlHandler.open(Uri.parse(command.url))
            is TabItem.HandleTel -> args.urlHandler.dial(command.uri)
            is TabItem.TrackCall -> args.analyticsUtils().track(command.event)
            is TabItem.ShowError -> if (command.showError) {
                // The first argument tells whether the network is down at the moment the command
                // runs.
                args.showConnectionError(!networkManager.isInternetAvailable(), command.originName)
            }
            is TabItem.HideError -> args.hideConnectionError()
            is TabItem.ShowPageLoading -> args.showProgress()
            is TabItem.SetSpinnerVisible -> if (command.visible) args.showProgress() else args.hideProgress()
            is TabItem.SetNavBarAction -> args.addNavBarIcon(command.icon, command.action, command.badgeCount)
            is TabItem.SetTitle -> command.title?.let { fragment.setToolbarTitle(it) }
            is TabItem.ResetTab -> fragment.webView?.stopLoading()
            is TabItem.BackNavigated -> fragment.webView?.goBack()
            is TabItem.RefreshTab -> fragment.webView?.reload()
            is TabItem.SetScrollPosition -> fragment.webView?.scrollTo(0, command.position.toInt())
            is TabItem.SetScrollingEnabled -> toolbarScrollEnabled = command.enabled
            is TabItem.NavigateTo -> {
                args.updateToolbarVisibility()
                args.updateNavigationIcon()
            }
            is TabItem.SyncCookies -> CookieManager.getInstance().flush()
            is TabItem.SetMorePanelState -> mainView?.setToolbarState(command.visibility, command.lock)
            is TabItem.CloseMorePanel -> mainView?.slidingMenu?.closeMenu()
            is TabItem.HideMorePanel -> mainView?.slidingMenu?.hidePanel()
            is TabItem.PageStarted -> geolocationManager.onTabUrlChanged(fragment.requireActivity(), command.url, -1, position)
            // ReloadPage follows every page of the site, so reloading here would load it forever;
            // the other commands only mark how far a page has got.
            else -> Unit
        }
    }

    // Sets up back handling and scroll-to-top once the views exist, and updates the navigation
    // icon.
    fun onViewReady() {
        args.setupBackNavigation()
        args.setupScrollToTop()
        args.updateNavigationIcon()
    }

    /** The page's session starts with the cookies an onboarding sign-up left. */
    fun onWebViewPrepared() = applyOnboardingCookies()

    fun isToolbarScrollEnabled(): Boolean = toolbarScrollEnabled

    /** Vendor pages (the ad pages) have the fixed contact bar. */
    fun hasVendorFixedBar(): Boolean = isFirstPage()

    /** The title a page set with updateHeader; the page's own title is not shown meanwhile. */
    fun getCustomTitle(): String? = customTitle

    // Drops the header title, so the next page shows its own.
    fun resetPageState() {
        customTitle = null
    }

    fun onPageStarted(url: String) = manageOnPageStarted(url)

    /** A load went out with [userAgent]. */
    fun onUrlLoading(userAgent: String) = setUserAgent(userAgent)

    /** The page's focused field lets go of the keyboard. */
    override fun hideKeyboard() = onParamChanged("document.activeElement && document.activeElement.blur();")

    /** The page that asks for a dialog. */
    fun getOrigin(): String? = getCurrentUrl()

    /** [header] is the title, or JSON with a "title". */
    fun updateHeader(header: String?) {
        // Example: {"title":"Plan"} gives Plan. Plain text such as Plan, or JSON whose title is
        // empty or missing, keeps the whole string. null clears the title and emits nothing.
        customTitle = header?.let { runCatching { JSONObject(it).optString("title") }.getOrNull()?.takeIf(String::isNotEmpty) ?: it }
        customTitle?.let { events.emitValue(TabItem.SetTitle(it)) }
    }

    fun updateNavBar(items: String) = postData(items)

    /** Loads again the page that failed, else the one shown, else the tab's root. */
    override fun retry() = loadUrl(failedUrl ?: getCurrentUrl() ?: rootUrl)

    fun isHomeUrl(url: String): Boolean = url.substringBefore('?') == rootUrl.substringBefore('?')

    /** null: the page has no load error any more. */
    fun setErrorState(error: String?) {
        // Only the flag changes; pendingUrl stays for retry and onResume.
        hasLoadError = error != null
    }

    fun buildUrl(path: String): Uri = expandShortUrl(path)

    fun getBaseUrl(): String = endpointsConfig.getBaseUrl()

    // Link actions go through loadUrl, so a ResetTab and an OpenUrl follow.
    fun onNavBarAction(action: Action) {
        when (action) {
            is Action.Javascript -> onParamChanged(action.javascript)
            is Action.Share -> args.urlHandler.share(action.text)
            is Action.Link -> loadUrl(action.url)
        }
    }

    fun navigateTo(url: String?) = loadUrl(url)

    // The same command navigateToUrl emits to open the bottom panel.
    override fun showMorePanel() = events.emitValue(TabItem.SetMorePanelState("bottom", "both"))

    override fun stopLoading() = events.emitValue(TabItem.ResetTab)

    // Tracks the URL's path as a forward visit.
    override fun trackPageView(url: String, trackingInfo: String) = trackPageView(webUtils.parseUrl(url).path, false)

    override fun isNetworkAvailable(): Boolean = networkManager.isInternetAvailable()

    override fun loadChatUrl(currentUrl: String?) = events.emitValue(TabItem.LoadChatUrl(currentUrl))

    // Sent as HideMorePanel, the same command hideMorePanel emits.
    override fun dismissDialog() = events.emitValue(TabItem.HideMorePanel)

    override fun openInNewTab(urlString: String) = events.emitValue(TabItem.OpenUri(Uri.parse(urlString)))
}
