/*
 * Hosts one tab's web page and connects it to the native app around it. The url, tab position,
 * screen metrics and origin flags are read from the argument bundle that create builds. A view
 * model is handed callbacks for loading urls, toggling the progress and error views, and
 * refreshing the toolbar and navigation icon. The web view is configured so that page start, url
 * overrides, finish, errors and requests go to that view model and package helpers, and
 * handleJsEvent maps each script event onto the host interface, the shared events view model or
 * the realtime client. The binding lives only from onCreateView to onDestroyView, and bindViews
 * must run before prepare, because the toolbar manager and the app bar listener need appBarLayout.
 */
package app.geolocation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.databinding.FragmentWebViewBinding
import event.Event as SingleEvent
import app.external.ExternalAppLauncher
import o10.Headers
import app.host.HostInterface
import app.symetec.events.CopyToClipboard as CopyToClipboardEvent
import app.symetec.events.DownloadImage as DownloadImageEvent
import app.symetec.events.AppFacebookLogin as FacebookLoginEvent
import app.symetec.events.FacebookLoginWithCallback as FacebookLoginWithCallbackEvent
import app.symetec.events.Geolocate as GeolocateEvent
import app.symetec.events.AppWebViewGoToTop as GoToTopEvent
import app.symetec.events.GoogleLogin as GoogleLoginEvent
import app.symetec.events.GoogleLoginWithCallback as GoogleLoginWithCallbackEvent
import app.symetec.events.OnGUIDReceived as GuidEvent
import app.symetec.events.SymeTecLoginEvent.ShowPostSignupLayer as LoginShowPostSignupLayer
import app.symetec.events.SymeTecMainTabEvent.ShowSnackBar as MainTabShowSnackBar
import app.symetec.events.SymeTecMainTabEvent.ShowToast as MainTabShowToast
import app.symetec.events.AppOpenApplicationDetailsSettings as OpenAppSettingsEvent
import app.symetec.events.OpenDialer as OpenDialerEvent
import app.symetec.events.CreateDiscussion as OpenDiscussionEvent
import app.symetec.events.OpenExternalApp as OpenExternalAppEvent
import app.symetec.events.AppGallery as OpenGalleryEvent
import app.symetec.events.OpenLogin as OpenLoginEvent
import app.symetec.events.OpenNativeScreen as OpenNativeScreenEvent
import app.symetec.events.OpenNativeSection as OpenNativeSectionEvent
import app.symetec.events.OpenScreen as OpenScreenEvent
import app.symetec.events.OpenSignUp as OpenSignUpEvent
import app.symetec.events.OpenTab as OpenTabEvent
import app.symetec.events.PageLoaded as PageLoadedEvent
import app.symetec.events.PageReady as PageReadyEvent
import app.symetec.events.PageVisible as PageVisibleEvent
import app.symetec.events.CreatePushNotification as PushNotificationEvent
import app.symetec.events.AppBindPusher as PusherBindEvent
import app.symetec.events.AppClosePusher as PusherCloseEvent
import app.symetec.events.AppHideAndClosePusher as PusherHideEvent
import app.symetec.events.AppInitPusher as PusherInitEvent
import app.symetec.events.AppMessagePusher as PusherMessageEvent
import app.symetec.events.AppMinimizePusher as PusherMinimizeEvent
import app.symetec.events.AppNotificationPusher as PusherNotificationEvent
import app.symetec.events.AppSubscribePusher as PusherSubscribeEvent
import app.symetec.events.AppTriggerPusher as PusherTriggerEvent
import app.symetec.events.AppUnbindPusher as PusherUnbindEvent
import app.symetec.events.ReloadTab as ReloadTabEvent
import app.symetec.events.SessionToken as SessionTokenEvent
import app.symetec.events.SetRefreshEnabled as SetRefreshEnabledEvent
import app.symetec.events.ShareContent as ShareContentEvent
import app.symetec.events.ShareInstagram as ShareInstagramEvent
import app.symetec.events.AppShowGuestLayer as ShowGuestLayerEvent
import app.symetec.events.UpdateChecklist as UpdateChecklistEvent
import app.symetec.events.OpenConsent as OpenConsentEvent
import app.symetec.events.OpenConcierge as OpenConciergeEvent
import app.symetec.events.VendorBooked as VendorBookedEvent
import app.symetec.events.AppShare as ShareEvent
import app.symetec.events.ShowAlert as ShowAlertEvent
import app.symetec.events.ShowConfirm as ShowConfirmEvent
import app.symetec.events.ShowDialog as ShowDialogEvent
import app.symetec.events.AppStats as StatsEvent
import app.symetec.events.TrackPage as TrackPageEvent
import app.symetec.events.UpdateHeader as UpdateHeaderEvent
import app.symetec.events.NavBarActionItem as UpdateNavBarEvent
import app.symetec.events.Uploader as UploaderEvent
import app.realtime.PusherNotificationManager
import app.realtime.PusherPreferences
import app.resources.R
import app.screens.BaseWebScreen
import app.screens.ScreenFragment
import app.screens.WebFragment
import app.sections.NativeSection
import app.settings.AppSettings
import app.sharedevents.SharedEventsViewModel
import app.screens.Screen
import app.toolbar.ToolbarScrollManager
import app.urlhandling.UrlHandler
import app.urls.isMainUrl
import app.webview.host.WebViewViewModel
import web.CommonWebUtils
import app.webactions.WebViewActions
import app.webviewmodel.WebViewArgs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getBitmapFromUri
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.openApplicationDetailsSettings
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.statusBarHeight
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.extensions.toUpperCase
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwSymeTecConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.main.viewmodel.MainView
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon
import net.wellavik.launcher.utils.DeviceUtils
import net.wellavik.launcher.utils.JsEventHandler
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Keys of the argument bundle. buildArguments writes each one, and the lazy fields and the url
 * getter read them back. A key changed on only one side makes the read fall back to its default:
 * 0, 0f, false or the empty string.
 */
private const val WEB_ARG_URL = "WebViewFragment\$Url"
private const val TITLE = "WebViewFragment\$Title"
private const val ICON = "WebViewFragment\$Icon"
private const val POSITION = "WebViewFragment\$Position"
private const val SCREEN_SIZE = "WebViewFragment\$ScreenSize"
private const val SCREEN_DENSITY = "WebViewFragment\$Density"
private const val CALLED_FROM_NATIVE_PART = "WebViewFragment\$CalledFromNativePart"
private const val CALLED_FROM_PLANNING_TOOLS = "WebViewFragment\$CalledFromPlanningTools"

/**
 * Several roles meet in one instance: web screen, target of the view model's actions, web view
 * delegate and deep navigation callback. The stack, the host and the view model therefore all call
 * straight into this fragment.
 */
class WebViewFragment : BaseWebScreen(), WebFragment,
    Screen, WebViewActions, WebViewDelegate, DeepNavigationController.Callback, Converter {

    /**
     * Both fields are filled by bindViews during onViewCreated and are null before that, so every
     * use of them is null-safe.
     */
    override var webView: TkwwWebView? = null
    override var toolbar: Toolbar? = null
    /**
     * lateinit: setupAppBarOffsetListener and the first access to toolbarManager read this field.
     * Running either before bindViews throws UninitializedPropertyAccessException.
     */
    private lateinit var appBarLayout: AppBarLayout
    /**
     * Set in onCreateView and cleared in onDestroyView. The callbacks handed to the view model go
     * through binding?., so a call that arrives after the view is gone does nothing.
     */
    private var binding: FragmentWebViewBinding? = null

    /**
     * Koin builds the view model on first access from WebViewArgs: the url and position from the
     * arguments, the two origin flags, a UrlHandler created with this fragment, and lambdas
     * through which the view model drives this screen. Each lambda calls a fragment method when it
     * runs, so it sees the current binding rather than one captured when the view model was
     * created.
     */
    override val viewModel: WebViewViewModel by viewModel {
        parametersOf(
            WebViewArgs(
                url,
                arguments?.getInt(POSITION) ?: 0,
                calledFromNativePart,
                calledFromPlanningTools,
                get<UrlHandler> { parametersOf(this) },
                { loadUrlInWebView(it) },
                { loadUrlWithReferer(it) },
                { binding?.showProgress() },
                { binding?.hideProgress() },
                { noInternet, trackingInfo -> binding?.showConnectionError(noInternet, trackingInfo) },
                { binding?.hideConnectionError() },
                { updateToolbarVisibility() },
                { updateNavigationIcon() },
                { setupBackNavigation() },
                { setupScrollToTop() },
                { navBarIcon, action, badgeCount -> addNavBarIconToToolBar(navBarIcon, action, badgeCount) },
                { analyticsUtils }
            )
        )
    }

    /** The tab's view model, as the web view callbacks and the helpers of this package reach it. */
    override val presenter: WebViewViewModel get() = viewModel

    /**
     * Each dependency is resolved by Koin on first use, not when the fragment is constructed.
     */
    private val externalAppLauncher: ExternalAppLauncher by inject()
    private val pusherPreferences: PusherPreferences by inject()
    private val sharedEventsViewModel: SharedEventsViewModel by inject()
    private val userAgentHelper: CommonWebUtils by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val networkManager: NetworkManager by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val webViewHelper: WebViewHelper by inject()
    private val pusherNotificationManager: PusherNotificationManager by inject()
    private val jsEventHandler: JsEventHandler by inject()

    /**
     * On each scroll of the view tree, this reads the web view's vertical offset. Only when the
     * activity is a MainView does it let handleScroll move the bars, passing the tab position,
     * whether the view model allows toolbar scrolling, and toolbarManager. It is lazy so that
     * prepare and onIsGoingToBeRemovedFromStack add and remove the very same instance.
     */
    val scrollChangedListener: ViewTreeObserver.OnScrollChangedListener by lazy {
        ViewTreeObserver.OnScrollChangedListener {
            webView?.let { view ->
                val scrollY = view.scrollY
                mainView?.let { mainView ->
                    handleScroll(
                        mainView,
                        position,
                        viewModel.isToolbarScrollEnabled(),
                        scrollY,
                        toolbarManager,
                        webView
                    ) { updateToolbarVisibility() }
                }
            }
        }
    }

    /**
     * Built on first use, and it captures values as they stand at that moment: appBarLayout, the
     * density and screen size from the arguments (0 when missing), the activity's status bar
     * height and a DeviceUtils for that activity. bottomBarInterface() throws here when the
     * activity does not implement BottomBarInterface. webViewHelper and webView are passed as
     * lambdas, so the manager always reads their current values.
     */
    private val toolbarManager: ToolbarScrollManager by lazy {
        ToolbarScrollManager(
            appBarLayout,
            arguments?.getFloat(SCREEN_DENSITY) ?: 0f,
            arguments?.getInt(SCREEN_SIZE) ?: 0,
            position,
            currentActivity?.statusBarHeight ?: 0,
            get<DeviceUtils> { parametersOf(currentActivity) },
            flagSystemManager.isNewToolbarEnabled(),
            bottomBarInterface(),
            get<AppSettings>(),
            { webViewHelper },
            { webView },
            { updateNavigationIcon() }
        )
    }

    /**
     * Read once from the arguments; false when the flag or the bundle is missing.
     */
    override val calledFromNativePart: Boolean by lazy {
        arguments?.getBoolean(CALLED_FROM_NATIVE_PART) ?: false
    }

    private val calledFromPlanningTools: Boolean by lazy {
        arguments?.getBoolean(CALLED_FROM_PLANNING_TOOLS) ?: false
    }

    /**
     * Read once; 0 when absent. The view model gets its own copy of this value through
     * WebViewArgs.
     */
    private val position: Int by lazy {
        arguments?.getInt(POSITION) ?: 0
    }

    /**
     * Re-read from the arguments on every access; the empty string when no url was stored.
     */
    private val url: String
        get() = arguments?.getString(WEB_ARG_URL) ?: ""

    /**
     * Null when the activity is not a MainView, and hostInterface below then follows as null as
     * well.
     */
    private val mainView: MainView?
        get() = screenActivity() as? MainView

    override val hostInterface: HostInterface?
        get() = mainView?.hostInterface

    override val currentActivity: FragmentActivity?
        get() = activity

    /**
     * Comes from the bound web view, so it is null once onDestroyView has cleared the binding.
     */
    override val rootUrl: String?
        get() = binding?.webView?.rootUrl

    /**
     * Only request code 102 with RESULT_OK clears the host's web cache. Every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            hostInterface?.clearWebCache()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the root itself.
        // The binding is stored before the root goes to onCreateViewHook.
        return FragmentWebViewBinding.inflate(inflater, container, false).also { binding = it }.root.also {
            super.onCreateViewHook(it)
        }
    }

    /**
     * The order matters: bindViews sets the view fields first. The view model then starts
     * observing and is told the view is ready, and the initial url is loaded. The web view is
     * prepared only if it was bound, and last the connection error view gets both the view model
     * and this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindViews()
        val bundle = Bundle()
        bundle.putString("url", rootUrl)
        bundle.putString("currentTab", hostInterface?.tabPosition?.toString())
        // Logs only while a context is available. The bundle carries the root url and the host's
        // tab position as text, each possibly null.
        context?.let { FirebaseAnalytics.getInstance(it).logEvent("onCreateView", bundle) }
        with(viewModel) {
            observeViewModel()
            onViewReady()
            loadInitialUrl()
            webView?.let { prepare(it) }
            binding?.connectionError?.setup(this, this@WebViewFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val bundle = Bundle()
        bundle.putString("url", rootUrl)
        bundle.putString("currentTab", hostInterface?.tabPosition?.toString())
        context?.let { FirebaseAnalytics.getInstance(it).logEvent("onDestroy", bundle) }
        // The block handed to destroyWebView loads about:blank through loadUrlInWebView, which
        // reads the webView field again.
        webView?.destroyWebView {
            loadUrlInWebView("about:blank")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views. Any later binding?. call from a view model callback becomes a no-op.
        binding = null
    }

    /**
     * Before a deeper screen is pushed, the keyboard is dismissed through three routes: the
     * activity's root view, the view model and the host.
     */
    override fun onIsGoingToAddDeepScreen() {
        screenActivity()?.let { activity ->
            activity.hideKeyboard(activity.window.decorView.rootView)
        }
        viewModel.hideKeyboard()
        hostInterface?.hideKeyboardOnScreen()
    }

    override fun onIsGoingToBeRemovedFromStack() {
        // Removes the same lazy listener instance that prepare added, so later scrolls stop
        // driving the bars.
        binding?.webView?.removeScrollListener(scrollChangedListener)
    }

    /**
     * With web navigation enabled, every return reloads the page. Otherwise only a return from
     * another screen does. resetState is not consulted in either case.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) {
        if (flagSystemManager.isWebNavigationEnabled()) {
            reloadIfLoaded()
        } else if (fromOtherScreen) {
            reloadIfLoaded()
        }
    }

    override fun onTabIsGoingToHide() {
        screenActivity()?.let { activity ->
            activity.hideKeyboard(activity.window.decorView.rootView)
        }
    }

    fun WebViewViewModel.observeViewModel() {
        // Runs in the fragment's lifecycleScope, so the observation is cancelled when the fragment
        // is destroyed, not when its view is.
        lifecycleScope.launch {
            observe(this@WebViewFragment)
        }
    }

    /**
     * A web view that has never loaded a url is left alone. Otherwise the host's loading indicator
     * is shown before the reload, and onPageFinished hides it again.
     */
    private fun reloadIfLoaded() {
        val view = webView
        if (view != null && view.url != null) {
            showLoading()
            webView?.reload()
        }
    }

    /**
     * An extension on the binding: the bare names are the binding's views, and
     * this@WebViewFragment targets the fragment's fields.
     */
    fun FragmentWebViewBinding.bindViews() {
        this@WebViewFragment.webView = webView
        this@WebViewFragment.toolbar = toolbar
        this@WebViewFragment.appBarLayout = appBarLayout
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    fun prepare(webView: TkwwWebView) {
        webView.addScrollListener(scrollChangedListener)
        setupAppBarOffsetListener()
        val config = buildWebViewConfig(webView)
        webView.prepare(config, TkwwSymeTecConfig(SymeTecEvent.GpPlanner.MAIN_TAB) {
            handleJsEvent(webView, it)
        })
        viewModel.onWebViewPrepared()
        applyWebViewDefaults(webView)
    }

    fun setupAppBarOffsetListener() {
        // On each app bar offset change, toolbarManager is updated first. Only when the toolbar is
        // in "bottom" mode and the page has a vendor fixed bar is an offset computed and pushed
        // into the page through update_vendor_fixedbar. For example, a density of 2.75 gives a
        // bottomBarHeight of 154f, which calculateOffset turns into the value passed to the
        // script.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            toolbarManager.onOffsetChanged(verticalOffset)
            if (toolbarManager.getToolbarPosition() == "bottom") {
                // Bottom bar height: 56dp scaled by the screen density
                val bottomBarHeight = (arguments?.getFloat(SCREEN_DENSITY) ?: 0f) * 56f
                if (viewModel.hasVendorFixedBar()) {
                    val fixedBarOffset = toolbarManager.calculateOffset(bottomBarHeight)
                    webView?.evaluateJavascript("update_vendor_fixedbar($fixedBarOffset);")
                }
            }
        })
    }

    /**
     * The planner type carries the app version and the tab position. It also carries suppliers for
     * the connection type, the experiments header value and the stored geo preferences id, so each
     * of these is read at request time rather than frozen here.
     */
    private fun buildWebViewConfig(webView: TkwwWebView): TkwwWebViewConfig {
        return TkwwWebViewConfig(
            url,
            GpPlannerType(
                webView.context.getAppVersion(),
                viewModel.position,
                { networkManager.connectionType },
                { Headers.Experiments.value(flagSystemManager) },
                {
                    // Both a missing preference and a null result become the empty string.
                    preferencesProvider.getString(
                        key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                        defaultValue = ""
                    ) ?: ""
                }
            ),
            buildSettings(webView),
            buildWebViewClient(webView),
            buildChromeClient()
        )
    }

    /**
     * customView and customViewCallback are locals that the lambdas capture. They live as long as
     * this chrome client and are shared between its show and hide callbacks. The show callback
     * receives the current view and setters to record the new one. The hide callback receives both
     * values and clears them through its setters.
     */
    fun buildChromeClient(): TkwwWebViewConfig.WebChromeClient {
        var customView: View? = null
        var customViewCallback: WebChromeClient.CustomViewCallback? = null
        return TkwwWebViewConfig.WebChromeClient(
            { title ->
                if (viewModel.getCustomTitle() == null) {
                    // The page's own title is shown only while the view model holds no custom
                    // title.
                    updateTitle(title)
                }
            },
            { progress ->
                binding?.updateProgress(progress)
            },
            { },
            { view, callback, client ->
                val window = screenActivity()?.window
                // The exit lambda asks the platform client to hide the custom view, so whatever
                // showCustomView uses it for goes through the normal hide path.
                showCustomView(
                    view,
                    callback,
                    window,
                    customView,
                    { customView = it },
                    { customViewCallback = it },
                    { client.onHideCustomView() }
                )
            },
            {
                val window = screenActivity()?.window
                hideCustomView(
                    window,
                    customView,
                    customViewCallback,
                    { customView = null },
                    { customViewCallback = null }
                )
            }
        )
    }

    /**
     * Each callback closes over the web view it was built with, not the fragment's webView field.
     */
    private fun buildWebViewClient(webView: TkwwWebView): TkwwWebViewConfig.WebViewClient {
        return TkwwWebViewConfig.WebViewClient(
            onPageStarted = { url, _ ->
                with(viewModel) {
                    if (url != null) {
                        // A null start url is ignored. Otherwise the previous page's state is
                        // reset before the new start is recorded, so nothing from the old page
                        // carries into the new one.
                        resetPageState()
                        onPageStarted(url)
                    }
                }
            },
            shouldOverrideUrlLoading = { url, _, _ ->
                handleUrlLoading(
                    webView,
                    url,
                    position,
                    calledFromNativePart,
                    webView.canGoBack(),
                    flagSystemManager.isWebNavigationEnabled(),
                    { view -> userAgentHelper.applyConnectionType(view, networkManager.connectionType) },
                    { newUrl, _ ->
                        loadUrlWithReferer(newUrl)
                        // The lambda returns true after starting the load, with the current page
                        // as referer.
                        true
                    },
                    { tab -> hostInterface?.reloadTab(tab) },
                    { _, newUrl ->
                        loadUrlInWebView(newUrl)
                        // The same as the referer branch, except that the load goes through
                        // loadUrlInWebView without a referer.
                        true
                    }
                )
            },
            onPageFinished = { url ->
                // The host's loading bar (shown by a reload) ends with the page.
                hideLoading()
                handlePageFinished(
                    url,
                    { title -> updateTitle(title) },
                    { state -> webView.restoreState(state) }
                )
            },
            onReceivedError = { failingUrl, errorCode, description ->
                handleReceivedError(
                    errorCode ?: 0,
                    description,
                    failingUrl,
                    isAdded,
                    { canGoBack() },
                    { _, _, _ -> binding?.hideProgress() },
                    { _, trackingInfo -> binding?.showConnectionError(true, trackingInfo) }
                )
            },
            shouldInterceptRequest = { request, onRequestUrlNull ->
                interceptRequest(webView.context, request, onRequestUrlNull)
            }
        )
    }

    private fun buildSettings(webView: TkwwWebView): TkwwWebViewConfig.Settings {
        // The user agent starts from the platform's default, extended with the current connection
        // type. The settings also carry a callback that rebuilds it with whatever connection type
        // holds when it fires.
        val userAgent = userAgentHelper.buildUserAgent(
            webView.context,
            WebSettings.getDefaultUserAgent(webView.context),
            networkManager.connectionType
        )
        return TkwwWebViewConfig.Settings(
            userAgent = userAgent,
            onUserAgentUpdated = {
                userAgentHelper.updateUserAgent(webView, networkManager.connectionType)
            }
        )
    }

    /**
     * Does nothing while no web view is bound. Before loading, the connection type is applied to
     * the view, and the view model is then told which url is loading.
     */
    private fun loadUrlInWebView(url: String) {
        webView?.loadUrl(
            url,
            { userAgentHelper.applyConnectionType(it, networkManager.connectionType) },
            { viewModel.onUrlLoading(it) }
        )
    }

    /**
     * The referer is the web view's url at call time, so a followed link names the page it came
     * from. Before the first load, that referer is null.
     */
    private fun loadUrlWithReferer(url: String) {
        webView?.let { view ->
            view.loadUrlWithReferer(
                url,
                webView?.url,
                { userAgentHelper.applyConnectionType(it, networkManager.connectionType) },
                { viewModel.onUrlLoading(it) }
            )
        }
    }

    private fun handleJsEvent(webView: TkwwWebView, event: SymeTecEvent) {
        // jsEventHandler decodes the raw event, and each branch maps one decoded type to a single
        // action. Branches that go through hostInterface do nothing when there is no MainView. The
        // page lifecycle events are deliberately ignored, and any other type is logged with the
        // raw event.
        when (val jsEvent = jsEventHandler.handle(event)) {
            is OpenScreenEvent -> hostInterface?.openScreen(jsEvent.screen, jsEvent.params)
            is OpenExternalAppEvent -> {
                // The launch uses the activity of the host's current screen, not this fragment's.
                // Nothing opens when that screen is not a ScreenFragment.
                val screen = hostInterface?.currentScreen as? ScreenFragment
                screen?.screenActivity()?.let { activity ->
                    externalAppLauncher.open(jsEvent.url, jsEvent.packageName, activity)
                }
            }
            is OpenTabEvent -> hostInterface?.openTab(jsEvent.tab)
            is ShowAlertEvent -> hostInterface?.showAlert(
                jsEvent.title,
                jsEvent.message,
                jsEvent.options,
                isCurrentScreen(),
                viewModel.getOrigin()
            )
            is ShowConfirmEvent -> hostInterface?.showConfirm(
                jsEvent.title,
                jsEvent.message,
                jsEvent.options,
                isCurrentScreen(),
                viewModel.getOrigin()
            )
            is OpenAppSettingsEvent -> mainView?.mainActivity()?.openApplicationDetailsSettings()
            is ShareEvent -> hostInterface?.appShare(jsEvent.text, jsEvent.url)
            is SetRefreshEnabledEvent -> hostInterface?.setRefreshEnabled(jsEvent.enabled != 0)
            is StatsEvent -> hostInterface?.statsHandler()?.appStats(jsEvent.name, jsEvent.value)
            is GoToTopEvent -> hostInterface?.appWebViewGoToTop()
            is UpdateHeaderEvent -> viewModel.updateHeader(jsEvent.header)
            is OpenGalleryEvent -> hostInterface?.openGallery(jsEvent.images)
            is PushNotificationEvent -> hostInterface?.createPushNotification(
                jsEvent.title,
                jsEvent.body,
                jsEvent.url
            )
            is DownloadImageEvent -> hostInterface?.downloadImage(jsEvent.url, jsEvent.name)
            is GeolocateEvent -> hostInterface?.geolocate()
            is OpenNativeScreenEvent -> hostInterface?.openNativeScreen(
                jsEvent.id,
                jsEvent.params,
                viewModel.position
            )
            is ShowDialogEvent -> hostInterface?.showDialog(jsEvent.title, jsEvent.message, jsEvent.buttons)
            is UpdateNavBarEvent -> viewModel.updateNavBar(jsEvent.items)
            is OpenNativeSectionEvent -> try {
                // A null or empty name is thrown into the catch below. valueOf also throws
                // IllegalArgumentException for a name with no match, so "abc" is upper-cased to
                // "ABC" and opens a section only if NativeSection has a constant of that name.
                // Both failures are logged and nothing opens.
                if (jsEvent.screen.isNullOrEmpty()) {
                    throw Exception("screen is null or empty")
                }
                val section = NativeSection.valueOf(jsEvent.screen.toUpperCase)
                hostInterface?.openNativeSection(section)
            } catch (e: Exception) {
                Timber.tag("JavascriptProxy").e(e)
            }
            is ReloadTabEvent -> hostInterface?.reloadTab(viewModel.position)
            is ShareContentEvent -> hostInterface?.shareContent(
                jsEvent.subject,
                "text/plain",
                jsEvent.text ?: "",
                jsEvent.title
            )
            is ShareInstagramEvent -> hostInterface?.shareInstagram(jsEvent.url)
            is CopyToClipboardEvent -> hostInterface?.copyToClipboard(jsEvent.text, jsEvent.label)
            is OpenDialerEvent -> hostInterface?.openDialer(jsEvent.phone, jsEvent.source)
            is MainTabShowToast -> sharedEventsViewModel.toastEvent.postValue(
                SingleEvent(Triple(jsEvent.message, jsEvent.style, jsEvent.duration))
            )
            is LoginShowPostSignupLayer -> hostInterface?.showPostSignupLayer(jsEvent.name)
            is MainTabShowSnackBar -> {
                // The config is flattened to a raw JSON string, so observers of snackBarEvent
                // receive text rather than the config object.
                val convertToJsonRaw = SnackBarConfig(
                    jsEvent.message,
                    jsEvent.type,
                    jsEvent.actionText,
                    jsEvent.action
                ).convertToJsonRaw
                sharedEventsViewModel.snackBarEvent.postValue(SingleEvent(convertToJsonRaw))
            }
            is OpenDiscussionEvent -> hostInterface?.openDiscussion(jsEvent.id, jsEvent.type)
            is UpdateChecklistEvent -> hostInterface?.updateChecklist(jsEvent)
            is ShowGuestLayerEvent -> hostInterface?.showGuestLayer()
            is OpenConsentEvent -> hostInterface?.openConsent(jsEvent.screen)
            is OpenConciergeEvent -> mainView?.openConcierge(jsEvent.javascript, jsEvent.avatar)
            is VendorBookedEvent -> hostInterface?.vendorBooked(jsEvent.vendorId, jsEvent.isCheckedVal)
            is UploaderEvent -> hostInterface?.uploader(jsEvent.type, jsEvent.url, jsEvent.params)
            is PusherTriggerEvent -> hostInterface?.pusherClient()?.trigger(jsEvent.event, jsEvent.data)
            is PusherCloseEvent -> hostInterface?.pusherClient()?.close()
            is PusherMinimizeEvent -> hostInterface?.pusherClient()?.minimize(jsEvent.minimized)
            is PusherInitEvent -> if (isCurrentScreen()) {
                // Initialisation happens only while this fragment is the host's current screen;
                // for a tab in the background, the request is just logged.
                hostInterface?.pusherClient()?.initialize(
                    jsEvent.key,
                    jsEvent.channel,
                    jsEvent.cluster,
                    jsEvent.auth
                )
            } else {
                Timber.tag("JavascriptProxy").d("appInitPusher (Not active)")
            }
            is PusherMessageEvent -> {
                // A message is sent only from the current screen and only while the client is not
                // paused. onMessageReceived below still runs with the data in every case.
                if (isCurrentScreen()) {
                    if (hostInterface?.pusherClient()?.isPaused() == true) {
                        Timber.tag("JavascriptProxy").d("appMessagePusher (Not applying)")
                    } else {
                        hostInterface?.pusherClient()?.sendMessage(jsEvent.channel, jsEvent.event, jsEvent.data)
                    }
                } else {
                    Timber.tag("JavascriptProxy").d("appMessagePusher (Not applying)")
                }
                hostInterface?.pusherClient()?.onMessageReceived(jsEvent.data)
            }
            is PusherBindEvent -> hostInterface?.pusherClient()?.bind(jsEvent.channel, jsEvent.event)
            is PusherUnbindEvent -> hostInterface?.pusherClient()?.unbind(jsEvent.channel, jsEvent.event)
            is PusherSubscribeEvent -> if (isCurrentScreen()) {
                // A subscribe request from a screen that is not current is dropped without a log.
                hostInterface?.pusherClient()?.subscribe(jsEvent.channel, jsEvent.event, jsEvent.callback, "1")
            }
            is PusherNotificationEvent -> pusherNotificationManager.showNotification(webView.context, jsEvent.data)
            is PusherHideEvent -> {
                // The client is disconnected before the non-empty channel is saved. hide is posted
                // to the main activity's UI thread, so it is skipped without a MainView or
                // activity even though the disconnect already ran.
                hostInterface?.pusherClient()?.disconnect()
                if (!jsEvent.channel.isNullOrEmpty()) {
                    pusherPreferences.saveChannel(jsEvent.channel)
                }
                mainView?.mainActivity()?.runOnUiThread {
                    hostInterface?.pusherClient()?.hide(jsEvent.data)
                }
            }
            is TrackPageEvent -> hostInterface?.statsHandler()?.trackPage(jsEvent.page, false)
            is GuidEvent -> hostInterface?.onGUIDReceived(jsEvent.guid)
            is OpenLoginEvent -> hostInterface?.openAuthentication(false, jsEvent.data, "web")
            is OpenSignUpEvent -> hostInterface?.openAuthentication(true, jsEvent.data, "web")
            is FacebookLoginEvent -> hostInterface?.appFacebookLogin()
            is FacebookLoginWithCallbackEvent -> hostInterface?.facebookLoginWithCallback(jsEvent.callback)
            is GoogleLoginEvent -> hostInterface?.googleLogin()
            is GoogleLoginWithCallbackEvent -> hostInterface?.googleLoginWithCallback(jsEvent.callback)
            is SessionTokenEvent -> jsEvent.token?.let { hostInterface?.onSessionToken(it) }
            is PageReadyEvent, is PageLoadedEvent, is PageVisibleEvent -> Unit
            else -> Timber.tag("JavascriptProxy").d("Unknown event: $event")
        }
    }

    /**
     * defStyleAttr 0 means only R.style.ToolbarButton styles the button. Caps are off and the text
     * is centred. Padding comes from the two dimens, and 13f sets the text size in sp.
     */
    private fun createToolbarButton(context: Context): Button {
        val button = Button(context, null, 0, R.style.ToolbarButton)
        button.isAllCaps = false
        button.gravity = Gravity.CENTER
        val horizontalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.toolbar_button_padding_horizontal)
        val verticalPadding =
            context.resources.getDimensionPixelOffset(R.dimen.toolbar_button_padding_vertical)
        button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        button.textSize = 13f
        return button
    }

    fun hideNavigationIcon() {
        toolbar?.navigationIcon = null
    }

    /**
     * The menu is cleared on every call, so a nav bar icon added earlier is removed too. Only
     * "filter", in any case, adds a button. Any other name leaves the menu empty with 0 end
     * padding, while a filter keeps an end padding equal to the vertical padding dimen.
     */
    override fun showToolbarAction(iconName: String, onClickListener: View.OnClickListener) {
        val context = context ?: return
        toolbar?.menu?.clear()
        val isFilter = iconName.equals("filter", ignoreCase = true)
        if (isFilter) {
            val button = createToolbarButton(context)
            button.setText(R.string.filter)
            button.setOnClickListener(onClickListener)
            button.background = context.drawable(R.drawable.bg_toolbar_button)
            toolbar?.menu?.add(getString(R.string.filter))?.let { item ->
                item.actionView = button
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }
        toolbar?.setPadding(
            0,
            0,
            if (isFilter) context.resources.getDimensionPixelOffset(R.dimen.toolbar_button_padding_vertical) else 0,
            0
        )
    }

    /**
     * Fragment equality is identity, so this is true only when this exact instance is the host's
     * current screen.
     */
    fun isCurrentScreen(): Boolean {
        return hostInterface?.currentScreen == this
    }

    override fun retry() {
        viewModel.retry()
    }

    /**
     * False once the binding is gone.
     */
    override fun isOnHome(): Boolean {
        return binding?.webView?.isHome() == true
    }

    /**
     * Does nothing until the web view has a url. With no back history on a home or main url,
     * updateBars gets "bottom" and "both". Every other url is left to updateForUrl.
     */
    private fun updateToolbarVisibility() {
        webView?.url?.let { url ->
            with(viewModel) {
                if (!canGoBack() && (isHomeUrl(url) || isMainUrl(url))) {
                    toolbarManager.updateBars("bottom", "both")
                } else {
                    toolbarManager.updateForUrl(url)
                }
            }
        }
    }

    /**
     * Puts each create parameter under its own key. title and icon are stored as plain ints.
     */
    private fun buildArguments(
        url: String,
        title: Int,
        icon: Int,
        screenSize: Int,
        density: Float,
        position: Int,
        calledFromNativePart: Boolean,
        calledFromPlanningTools: Boolean
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(WEB_ARG_URL, url)
        bundle.putInt(TITLE, title)
        bundle.putInt(ICON, icon)
        bundle.putInt(POSITION, position)
        bundle.putInt(SCREEN_SIZE, screenSize)
        bundle.putFloat(SCREEN_DENSITY, density)
        bundle.putBoolean(CALLED_FROM_NATIVE_PART, calledFromNativePart)
        bundle.putBoolean(CALLED_FROM_PLANNING_TOOLS, calledFromPlanningTools)
        return bundle
    }

    fun setToolbarTitle(title: String) {
        toolbar?.title = title
    }

    /**
     * Goes through toolbarManager, unlike the toolbar tap in setupScrollToTop, which scrolls the
     * web view directly.
     */
    override fun appWebViewGoToTop() {
        toolbarManager.scrollToTop()
    }

    private fun setupBackNavigation() {
        // The boolean that goBack returns is ignored here.
        toolbar?.setNavigationOnClickListener {
            viewModel.goBack()
        }
    }

    /**
     * Both margins use the toolbar's height: the bottom one too. For example, with the toolbar
     * visible at 168f and the bottom bar hidden, the margins are 168f and 0f. If an
     * IllegalAccessException is thrown, the view is shown without margins. The title is set
     * afterwards on either path.
     */
    private fun FragmentWebViewBinding.showConnectionError(noInternet: Boolean, trackingInfo: String?) {
        try {
            val toolbarVisible = !toolbarManager.isToolbarHidden()
            val bottomBarVisible = !toolbarManager.isBottomBarHidden()
            val toolbarHeight = toolbarManager.getToolbarHeight()
            connectionError.showWithMargins(
                noInternet,
                if (toolbarVisible) toolbarHeight else 0f,
                if (bottomBarVisible) toolbarHeight else 0f,
                trackingInfo
            )
        } catch (e: IllegalAccessException) {
            connectionError.show(noInternet, trackingInfo)
        }
        setToolbarTitle(getString(if (noInternet) R.string.no_internet_connection else R.string.connection_error))
    }

    override fun canGoBack(): Boolean {
        return viewModel.canGoBack()
    }

    private fun setupScrollToTop() {
        // Tapping the toolbar jumps the page to 0,0 without involving the bars' scroll state.
        toolbar?.setOnClickListener {
            webView?.scrollTo(0, 0)
        }
    }

    private fun FragmentWebViewBinding.showProgress() {
        progress.visible()
    }

    fun showBackIcon() {
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_back)
    }

    /**
     * Both branches use the base screen's loading indicator, the same one that reloadIfLoaded
     * shows.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun addNavBarIconToToolBar(navBarIcon: NavBarIcon, action: Action, badgeCount: Int) {
        Timber.d("addNavBarIconToToolBar: $navBarIcon")
        val drawable: Drawable? = when (navBarIcon) {
            is NavBarIcon.Icon.FromDrawable -> navBarIcon.drawable
            else -> null
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // An icon from an address is fetched off the main thread; the item is set back on it.
            val fetched = (navBarIcon as? NavBarIcon.Icon.FromUri)?.let { withContext(Dispatchers.IO) { context?.getBitmapFromUri(Uri.parse(it.uri)) } }
            toolbar?.let { toolbar ->
                val itemId = 500
                toolbar.menu?.clear()
                val item = toolbar.menu.add(0, itemId, 0, "")
                item.icon = (fetched?.let { BitmapDrawable(resources, it) } ?: drawable)?.mutate()?.apply {
                    toolbar.context?.let { context ->
                        setTint(context.color(R.color.toolbar_icon))
                    }
                }
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // A badge is attached only for a positive count. With a maximum of 2 characters, a
                // count of 12 is shown as "9+".
                if (badgeCount > 0) {
                    val badge = BadgeDrawable.create(toolbar.context)
                    badge.setNumber(badgeCount)
                    badge.setVerticalOffset(toolbar.resources.getDimensionPixelOffset(R.dimen.badge_offset))
                    badge.setMaxCharacterCount(2)
                    BadgeUtils.attachBadgeDrawable(badge, toolbar, item.itemId)
                }
                toolbar.setSafeOnMenuItemClickListener { menuItem ->
                    if (menuItem.itemId == itemId) {
                        viewModel.onNavBarAction(action)
                    }
                }
            }
        }
    }

    /**
     * Planning tools: the back icon shows exactly when the web view can go back. With no web view,
     * neither test matches and the code falls through. Not called from the native part: the icon
     * is hidden on home, without a bound view or without history. Called from the native part: the
     * back icon always shows. Any throw hides the icon.
     */
    private fun updateNavigationIcon() {
        try {
            if (calledFromPlanningTools && webView?.canGoBack() == true) {
                showBackIcon()
                return
            }
            if (calledFromPlanningTools && webView?.canGoBack() == false) {
                hideNavigationIcon()
                return
            }
            if (!calledFromNativePart) {
                val bindingWebView = binding?.webView
                if (bindingWebView == null || bindingWebView.isHome()) {
                    hideNavigationIcon()
                    return
                }
                if (webView?.canGoBack() != true) {
                    hideNavigationIcon()
                    return
                }
            }
            showBackIcon()
        } catch (e: Throwable) {
            e.printStackTrace()
            hideNavigationIcon()
        }
    }

    /**
     * The receiver is the current url. When it contains the home path that the view model builds
     * from the home_path resource, the home title is used. Otherwise, and for a null url, the
     * page's title is used.
     */
    fun String?.toTitle(titleFromWebView: String): String {
        val title = this?.let { currentUrl ->
            val homePath = viewModel.buildUrl(getString(R.string.home_path)).toString()
            if (currentUrl.contains(homePath)) {
                getString(R.string.home_title)
            } else {
                titleFromWebView
            }
        }
        return title ?: titleFromWebView
    }

    private fun FragmentWebViewBinding.updateProgress(progress: Int) {
        this.progress.progress = progress
    }

    override fun goBack(): Boolean {
        return viewModel.goBack()
    }

    /**
     * trim with <= ' ' counts control characters as blank, so a title made only of them is
     * skipped. The navigation icon is refreshed whether or not the title changed.
     */
    private fun updateTitle(title: String?) {
        if (title != null && title.trim { it <= ' ' }.isNotEmpty()) {
            // Placeholder titles and raw URLs are not shown in the toolbar
            if (!title.startsWith("#TITLE#") &&
                !title.startsWith(viewModel.getBaseUrl()) &&
                !title.startsWith("about:blank")
            ) {
                setToolbarTitle(webView?.url.toTitle(title))
            }
        }
        updateNavigationIcon()
    }

    /**
     * Called from the toolbarManager initializer, so a host activity without this interface fails
     * on the first access to toolbarManager.
     */
    private fun bottomBarInterface(): BottomBarInterface {
        return mainView as? BottomBarInterface
            ?: throw IllegalStateException("MainView must implement BottomBarInterface")
    }

    override fun navigateTo(url: String?) {
        viewModel.navigateTo(url)
    }

    /**
     * The view model's error state is cleared before the view is hidden, so both agree that no
     * error is showing.
     */
    private fun FragmentWebViewBinding.hideConnectionError() {
        viewModel.setErrorState(null)
        connectionError.hide()
    }

    private fun FragmentWebViewBinding.hideProgress() {
        progress.invisible()
    }

    /**
     * These extension properties expose private fields to helpers that have the companion's
     * members in scope. mainViewOf always returns a new, non-null holder, even when mainView is
     * null.
     */
    companion object {

        /** What the helper callbacks of this package read of a fragment's private state. */
        class MainViewHolder(val mainView: MainView?)

        val WebViewFragment.mainViewOf: MainViewHolder?
            get() = MainViewHolder(mainView)

        val WebViewFragment.bindingOf: FragmentWebViewBinding?
            get() = binding

        val WebViewFragment.webViewConfiguratorOf: CommonWebUtils
            get() = userAgentHelper

        val WebViewFragment.networkManagerOf: NetworkManager
            get() = networkManager

        /**
         * Returns a fresh instance with its arguments set before it is attached. Both origin flags
         * default to false.
         */
        fun create(
            url: String,
            title: Int,
            icon: Int,
            screenSize: Int,
            density: Float,
            position: Int,
            calledFromNativePart: Boolean = false,
            calledFromPlanningTools: Boolean = false
        ): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = fragment.buildArguments(
                url,
                title,
                icon,
                screenSize,
                density,
                position,
                calledFromNativePart,
                calledFromPlanningTools
            )
            return fragment
        }
    }
}
