/*
 * Hosts the app's tabbed web pages under a bottom navigation bar, and answers what those pages and
 * the native screens ask of the host through HostInterface, MainView and BottomBarInterface.
 * Screens are pushed onto PlannerDeepNavigationController, which holds the fragment container and
 * a root fragment per tab. Most methods act on its current screen or on the root of tabPosition.
 * URLs come from launch and notification intents, the native home view model, the More menu and
 * pages, and end in one of four places: the current web view, a new WebViewFragment over a tab,
 * the web modal, or an outside app. setupTabs attaches the controller, so onCreate runs it before
 * the home observers and the launch URL can show anything.
 */
package net.wellavik.launcher.presentation.screens.main

import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.auth.AuthOutput
import app.fragments.ActiveFragmentListener
import app.geolocation.BottomBarInterface
import app.geolocation.GeoLocationController
import app.geolocation.WebViewFragment
import app.guestlist.host.GuestLayerScreen
import app.guestlist.host.GuestScreens
import app.guestlist.host.openGuestScreen
import app.host.HostInterface
import app.main.viewmodel.MainView
import app.providers.ui.ScreenRefreshable
import app.screens.BaseWebScreen
import app.screens.MainViewEvent
import app.screens.Screen
import app.screens.UrlSource
import app.screens.WebFragment
import app.sections.NativeSection
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import app.session.UserSession
import app.settings.AppSettings
import app.sharedevents.SharedEventsViewModel
import app.symetec.events.UpdateChecklist
import app.tabs.MainTab
import app.webactions.WebViewActions
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import config.EndpointsConfig
import consentmanager.ConsentManager
import flags.FlagSystemManager
import fragments.WebPageScreen
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jsinterface.JsInterfaceManager
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Logger
import messages.VendorManagerApi
import messaging.ChatManager
import navigation.PlannerDeepNavigationController
import navigation.TabsNavigator
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.PermissionsHelper
import net.wellavik.planner.feature.user_settings.presentation.views.UserSettingCellView
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import net.wellavik.launcher.utils.getChannelId
import net.wellavik.launcher.utils.getChannelName
import net.wellavik.launcher.utils.randomNotificationId
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject
import ui.menu.MoreMenuView
import ui.menu.SlidingMenuView
import user.UserProvider
import java.net.URL
import androidx.lifecycle.lifecycleScope
import app.events.ToastConfig
import app.flags.FlagStateSource
import app.valdazo.events.WebModalFragment
import base.BaseActivity
import event.Event
import homescreen.HomeFragment
import net.wellavik.launcher.presentation.screens.providers.favorites.FavouritesFragment
import net.wellavik.launcher.presentation.screens.providers.messages.MessagesFragment
import homescreen2.HomeScreenFragment
import homescreen2.HomeViewModel
import chat.webview.ChatDialog
import checklist.screen.ChecklistFragment
import checklist.screen.ChecklistScreens
import app.torvinor.VendorCategoriesFragment
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginDialogManager
import image.util.isNetworkUri
import net.wellavik.launcher.R
import net.wellavik.launcher.utils.InstagramImageSharer
import net.wellavik.launcher.utils.WebUtils
import o10.Headers
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import reviews.viewmodel.ReviewsViewModel

/**
 * The launcher activity: it hosts the app's screens in its container, the web pages of its tabs
 * under a bottom bar, and what those pages ask of the app (the host of the tabs).
 */
class MainActivity : BaseActivity(), MainView, HostInterface, BottomBarInterface {

    /** The chat bot; the links it leaves for open as the app's pages. */
    val chatDialog: ChatDialog by lazy { get { parametersOf(this, ::openUrl) } }

    /** The login and sign-up web dialog. */
    val loginDialogManager: LoginDialogManager by lazy { get { parametersOf(this) } }

    /**
     * Only handleNewSession is called on it here, on a fresh launch.
     */
    private val reviewsViewModel: ReviewsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout supplies main_container, main_bottom_bar, main_more_menu and main_loading,
        // which the getters below look up with findViewById, so nothing may use them before this
        // line.
        setContentView(R.layout.activity_main)
        // Hands the launch intent to the checklist screens, the same way openNativeScreen hands
        // over the intent it builds with the extra "nativeScreen".
        ChecklistScreens.openFrom(this, intent)
        VendorCategoriesFragment.openFrom(this, intent)
        // Each launch is a new session for the review prompt.
        if (savedInstanceState == null) reviewsViewModel.handleNewSession(getAppVersion())
        // Page-closed events dismiss the web modal. Toast events show the styled snackbar:
        // ::showToast here picks the ToastConfig overload, not the String one.
        val appState = get<FlagStateSource>()
        appState.pageClosedEvents().observe(this) { event -> event.consume { closeModal() } }
        appState.toastEvents().observe(this) { event -> event.consume(::showToast) }
        // Tabs are set up before the observers below, which can select a tab or push screens.
        setupTabs()
        // Only the message of the shared toast event's triple is shown, as a plain Toast; its
        // other two parts go unused.
        sharedEvents.toastEvent.observe(this) { event -> event.consume { (message, _, _) -> showToast(message, null) } }
        // Snackbar events carry JSON, which showSnackBar parses into a SnackBarConfig.
        sharedEvents.snackBarEvent.observe(this) { event -> event.consume(::showSnackBar) }
        observeHome(appState)
        // A URL in the launch intent opens last, in the web modal, over whatever tab setupTabs
        // showed.
        openIntentUrl(intent)
    }

    /** What the native home screen asks of the activity: pages, the login, a tab. */
    private fun observeHome(appState: FlagStateSource) {
        // Koin's viewModel delegate gives the activity-scoped instance even from a local, so
        // alertShown lives on across a rotation.
        val home: HomeViewModel by viewModel()
        // A page the home asks for opens as a new screen over the current tab; a URL of another
        // scheme goes to an outside app instead.
        home.loadUrlEvent.observe(this) { event -> event.consume(::openSitePage) }
        // The event carries whether to sign up. After login, the session is handled with
        // HOME_SCREEN as its origin, and appState's stateChanged gets Event(false to false).
        home.dialogEvent.observe(this) { event ->
            event.consume { signup ->
                loginDialogManager.show({
                    handleAuthResponse(signup, null, HOME_SCREEN)
                    appState.stateChanged.value = Event(false to false)
                }, null, null, signup)
            }
        }
        // The tab index goes through selectTab, which ignores indices outside the tabs.
        home.selectTabEvent.observe(this) { event -> event.consume(::selectTab) }
        // The home data's alert, each one handed on (a load's) shown once: a home screen made again
        // (a rotation) hands on the same one again. Its button opens its page.
        home.alert.observe(this) { alert ->
            if (alert.title.isNotEmpty() && alert !== home.alertShown) AlertDialog.Builder(this).setTitle(alert.title)
                .setPositiveButton(R.string.alert_ok) { _, _ -> home.loadUrlEvent.value = Event(alert.url) }.show()
            // The alert is recorded even when no dialog was shown. The check above compares
            // identity (!==), so an equal alert from a new load still shows, while the same object
            // handed on again after a rotation does not.
            home.alertShown = alert
        }
        // The home data's special offer opens its page, once.
        home.specialOfferEvent.observe(this) { event -> event.consume { offer -> offer.url?.let { home.loadUrlEvent.value = Event(it) } } }
    }

    /**
     * When a new intent reaches the running activity, for example one built by
     * createPushNotification, its URL opens just as it does at launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openIntentUrl(intent)
    }

    /** The page a notification opens (extra "URL"). */
    private fun openIntentUrl(intent: Intent?) = intent?.getStringExtra(EXTRA_URL)?.let(::openUrl)

    /** [url] as a page of the site, a path made absolute as [openUrl] does; null once a URL of another scheme went to the app that handles it. */
    private fun sitePage(url: String): String? {
        // A URL with no scheme, such as the path "/vendors", or one isNetworkUri accepts, stays in
        // the app. WebUtils makes it absolute, and the text itself is used when that gives null.
        if (Uri.parse(url).let { it.scheme == null || isNetworkUri(it) }) return get<WebUtils>().toAbsoluteUrl(url) ?: url
        // ACTION_VIEW lets the system pick the app for that scheme, and the null return tells
        // callers not to push a screen.
        openInBrowser(url)
        return null
    }

    /** Opens [url] (a path of the site or a whole URL) as a screen over the current tab. */
    private fun openSitePage(url: String) {
        // isLastScreenNative is true because the callers are native: the home view model's events,
        // and loadUrl when the current screen is not a web view.
        sitePage(url)?.let { createWebViewFragment(it, tabPosition, true) }
    }

    /** Shows [url] (a path of the site or a whole URL) in the web modal. */
    fun openUrl(url: String) = WebModalFragment.newInstance(get<WebUtils>().toAbsoluteUrl(url) ?: url, experiments = { Headers.Experiments.value(get()) })
        .show(supportFragmentManager, MODAL_TAG)

    /** Shares the image at [url] ("shareInstagram" of a main tab's page) to Instagram, from a cached copy. */
    override fun shareInstagram(url: String?) {
        // When toAbsoluteUrl gives null, nothing is shared.
        val address = get<WebUtils>().toAbsoluteUrl(url) ?: return
        // lifecycleScope runs on the main thread and cancels with the activity. The download alone
        // moves to the IO dispatcher, and sharing resumes on the main thread.
        lifecycleScope.launch {
            // A failed download gives null instead of an exception, and that null is what goes to
            // the sharer as the image.
            val image = withContext(Dispatchers.IO) { runCatching { download(address) }.getOrNull() }
            get<InstagramImageSharer>().shareImage(this@MainActivity, image)
        }
    }

    /**
     * The copy is named after the URL's last path segment, or "share" when there is none, inside
     * cacheDir. For example, ".../img/cover.jpg" becomes cacheDir/cover.jpg, and a later image
     * with the same name overwrites it.
     */
    private fun download(address: String) = File(cacheDir, Uri.parse(address).lastPathSegment ?: "share").apply {
        // use closes both streams even when copying throws, and the exception still reaches the
        // runCatching in shareInstagram.
        URL(address).openStream().use { input -> outputStream().use { input.copyTo(it) } }
    }

    /**
     * Finds the web modal by the tag openUrl showed it under; nothing happens when no such dialog
     * is showing.
     */
    private fun closeModal() = (supportFragmentManager.findFragmentByTag(MODAL_TAG) as? DialogFragment)?.dismiss()

    private fun showToast(toast: ToastConfig) {
        // backgroundColor and textColor are colour resource ids, resolved here with getColor.
        val snackbar = Snackbar.make(findViewById<View>(R.id.main_container)!!, toast.message.orEmpty(), Snackbar.LENGTH_LONG)
            .setBackgroundTint(getColor(toast.backgroundColor))
            .setTextColor(getColor(toast.textColor))
        // The icon is drawn to the left of the message by reaching into Material's own
        // snackbar_text view; without that view the icon is skipped.
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setCompoundDrawablesWithIntrinsicBounds(toast.icon, 0, 0, 0)
        // A dismissible toast gets a close button whose empty handler is enough, since tapping a
        // Snackbar action dismisses it.
        if (toast.dismissible) snackbar.setAction(R.string.toast_close) { }
        snackbar.show()
    }

    // The tabs and what their pages ask of the app.

    private val navigationController: PlannerDeepNavigationController by inject()
    /**
     * Koin resolves each of these lazily on first access, not when the activity is built.
     */
    private val endpointsConfig: EndpointsConfig by inject()
    private val networkManager: NetworkManager by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val userProvider: UserProvider by inject()
    private val flagSystemManager: FlagSystemManager by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val geoLocationController: GeoLocationController by inject()
    private val sharedEvents: SharedEventsViewModel by inject()

    /**
     * These getters look the views up on every access and do not cache them, so they need
     * setContentView to have run.
     */
    private val bottomBar: BottomNavigationView get() = findViewById(R.id.main_bottom_bar)!!
    private val moreMenu: MoreMenuView get() = findViewById(R.id.main_more_menu)!!

    /** Set once the first page of this session passed the app's "no chat" parameter. */
    private var sessionStarted = false
    /**
     * Holds the pair setAuthLinks passes, with the authenticated link first.
     */
    private var authLinks: Pair<String, String>? = null

    /**
     * Built lazily on first use. The order of the main_tab_paths array fixes each tab's index, and
     * titles and icons are matched by that index, so the array may not have more entries than the
     * lists above. Each path is appended to the base URL.
     */
    override val tabs: List<MainTab> by lazy {
        val titles = listOf(R.string.tab_home, R.string.tab_vendors, R.string.tab_planner, R.string.tab_inbox)
        val icons = listOf(R.drawable.ic_tab_home, R.drawable.ic_tab_vendors, R.drawable.ic_tab_planner, R.drawable.ic_tab_inbox)
        resources.getStringArray(R.array.main_tab_paths).mapIndexed { index, path ->
            MainTab(endpointsConfig.getBaseUrl() + path, titles[index], icons[index])
        }
    }

    /**
     * Wires the navigation controller, the bottom bar and the More menu; onCreate calls it once
     * per activity creation.
     */
    private fun setupTabs() {
        // The controller gets the fragment manager, the container and the number of tabs; reading
        // tabs.size here builds the lazy tab list.
        navigationController.attach(supportFragmentManager, R.id.main_container, tabs.size)
        // Each menu item's id and order are its tab's index, which is why item ids serve as tab
        // positions in showTab, selectTab and selectedTabId.
        tabs.forEachIndexed { index, tab -> bottomBar.menu.add(0, index, index, tab.title).setIcon(tab.icon) }
        // Setting selectedItemId in selectTab also goes through this listener, so every tab
        // switch, by tap or by code, ends in showTab.
        bottomBar.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            // Returning true lets the bar mark the item as selected.
            true
        }
        // The More menu's own web view loads its page from the base URL.
        moreMenu.getWebController().loadUrl(endpointsConfig.getBaseUrl() + getString(R.string.more_menu_path))
        // The menu reads the current web screen through a lambda, so it gets the screen shown at
        // call time. Its first link callback loads the link into the current screen; the second
        // opens it in the web modal.
        moreMenu.setListeners({ currentWebScreen }, { link, _ -> loadUrl(link) }, { _, link -> openUrl(link) })
        // The chat's pending message count drives the More menu's badge, the same badge that
        // updateUserHeader sets.
        chatManager.bubble.observe(this) { setMessageCount(it.pendingMessages) }
        // Made again (a rotation), the activity keeps the screen it showed.
        if (navigationController.getCurrentScreen() == null) showTab(0)
    }

    /**
     * The controller is handed a factory for the tab's root WebViewFragment, not a built fragment.
     * The factory passes the screen's height in pixels and its density.
     */
    private fun showTab(index: Int) {
        val metrics = resources.displayMetrics
        navigationController.showTab(index) {
            tabs[index].let { WebViewFragment.create(it.url, it.title, it.icon, metrics.heightPixels, metrics.density, index) }
        }
        (currentScreen as? WebViewFragment)?.presenter?.onTabSwitched()
        // tryEmit never suspends. With no replay and no subscriber the event is lost, and with
        // subscribers the 16 extra slots absorb bursts.
        events.tryEmit(MainViewEvent.TabSelected(index))
    }

    override val chatManager: ChatManager by inject()
    override val tabsNavigator: TabsNavigator by inject()
    /**
     * The bar's selected item id, which equals the tab index because of how setupTabs numbers the
     * items.
     */
    override val selectedTabId: Int? get() = bottomBar.selectedItemId
    override val tabPosition: Int get() = navigationController.getCurrentTabIndex()
    override val currentTabIndex: Int get() = tabPosition
    /**
     * Needs a shown tab: the cast throws when the controller has no current screen or it is not a
     * DeepScreen.
     */
    override val currentScreen: DeepScreen get() = navigationController.getCurrentScreen() as DeepScreen
    override val navigationTarget: DeepScreen get() = currentScreen
    /**
     * Collects the Rx subscriptions made here (user session, vendor booking); release clears them.
     */
    override val disposables = CompositeDisposable()
    /**
     * TabSelected and UrlOpened events go out on this flow without suspending the caller.
     */
    override val events = MutableSharedFlow<MainViewEvent>(extraBufferCapacity = 16)

    /** The web screen shown now: the current screen when it shows a page, else its tab's. */
    override val currentWebScreen: WebFragment
        get() = currentScreen as? WebFragment ?: navigationController.getRootFragment(tabPosition) as WebFragment
    override val slidingMenu: SlidingMenuView get() = moreMenu
    /**
     * Created on first use and bound to this activity.
     */
    override val permissionsManager by lazy { PermissionsHelper.Manager(this) }
    override val adController: ScreenRefreshable? = null
    /**
     * Holds the last count setCartCounter gave.
     */
    override var cartCount: Int = 0
    /**
     * Only a WebViewFragment's presenter supplies one; any other screen gives null.
     */
    override val javascriptInterfaceManager: JsInterfaceManager? get() = (currentScreen as? WebViewFragment)?.presenter?.javascriptInterfaceManager
    override val hostInterface: HostInterface get() = this
    override fun mainActivity(): Activity = this

    /**
     * A number is taken as the position as it is, so "7" gives 7 and selectTab drops it later if
     * out of range. Other text is looked up among the flag system's section keys. An unknown key,
     * or null, gives null.
     */
    private fun tabIndexOf(tab: String?): Int? =
        tab?.toIntOrNull() ?: flagSystemManager.getSectionKeys().indexOf(tab).takeIf { it >= 0 }

    // BottomBarInterface

    override fun isBottomBarHidden(): Boolean = bottomBar.visibility != View.VISIBLE

    /**
     * GONE, not INVISIBLE, so the layout reclaims the bar's space; isBottomBarHidden reads this
     * state back.
     */
    override fun setBottomBarVisible(visible: Boolean) {
        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Moves the bar along y by offset pixels without touching its visibility.
     */
    override fun translateBottomBar(offset: Float) {
        bottomBar.translationY = offset
    }

    // HostInterface

    override fun clearWebCache() = navigationController.getRootFragments().forEach { (it as? WebFragment)?.webView?.clearCache(true) }

    override fun hideKeyboardOnScreen() = hideKeyboard(window.decorView)

    /**
     * Reloads only the tab's root page; screens pushed over it stay as they are.
     */
    override fun reloadTab(position: Int) {
        (navigationController.getRootFragment(position) as? WebFragment)?.webView?.reload()
    }

    /** A page of the site named [screen] opens over the current tab; [params] is its query. */
    override fun openScreen(screen: String?, params: String?) {
        screen ?: return
        // A null screen opens nothing. EndpointsConfig resolves the short name and params becomes
        // the query: "tools.php" with "a=1" gives the resolved URL plus "?a=1". isLastScreenNative
        // is false because a page asked for it.
        createWebViewFragment(endpointsConfig.resolveShortUrl(screen) + (params?.let { "?$it" } ?: ""), tabPosition, false)
    }

    /** [tab] is a tab's position or its section key. */
    override fun openTab(tab: String?) {
        // A tab or key that tabIndexOf cannot map is ignored.
        tabIndexOf(tab)?.let { selectTab(it) }
    }

    override fun showAlert(title: String?, message: String?, options: String?, isCurrentScreen: Boolean, origin: String?) {
        // Only the current screen's page can raise an alert, and its single OK button just closes
        // it.
        if (!isCurrentScreen) return
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_ok, null).show()
    }

    override fun showConfirm(title: String?, message: String?, options: String?, isCurrentScreen: Boolean, origin: String?) {
        // Same rule as showAlert, with OK and Cancel buttons that both close the dialog.
        if (!isCurrentScreen) return
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.alert_ok, null).setNegativeButton(R.string.alert_cancel, null).show()
    }

    /**
     * Joins the parts that are not null with a space: action "Look" and data "x" give "Look x",
     * and a null part is dropped. The chooser title is empty.
     */
    override fun appShare(action: String?, data: String?) = shareText(listOfNotNull(action, data).joinToString(" "), "text/plain", "", null)

    /** The tab marks the session's first page here; a page's refresh switch (0) leaves the mark. */
    override fun setRefreshEnabled(value: Boolean) {
        // Only true sets the mark. false never clears it, so isSessionActive stays true for the
        // rest of the activity's life.
        if (value) sessionStarted = true
    }

    override fun isSessionActive(): Boolean = sessionStarted

    /**
     * Both calls go to AnalyticsUtils. appStats tracks only when it has a name, under that name
     * with the value; trackPage tracks a "pageview" with the page and whether native code sent it.
     */
    override fun statsHandler(): HostInterface.StatsHandler = object : HostInterface.StatsHandler {
        override fun appStats(name: String?, value: String?) {
            name?.let { analyticsUtils.track(it, mapOf("value" to value)) }
        }
        override fun trackPage(page: String?, fromNative: Boolean) = analyticsUtils.track("pageview", mapOf("page" to page, "native" to fromNative))
    }

    /**
     * Only a screen implementing WebViewActions scrolls to the top; others leave the call.
     */
    override fun appWebViewGoToTop() {
        (currentScreen as? WebViewActions)?.appWebViewGoToTop()
    }

    /**
     * The images string is handed unparsed to GalleryActivity's intent.
     */
    override fun openGallery(images: String?) = startActivity(GalleryActivity.intent(this, images))

    /** A local notification that opens [url] in the app. */
    override fun createPushNotification(title: String?, message: String?, url: String?) {
        // The channel is created on every call. Creating a channel that already exists does not
        // make a second one.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(getChannelId(), getChannelName(), NotificationManager.IMPORTANCE_DEFAULT))
        // The tap starts this activity with the URL under EXTRA_URL, which onCreate or onNewIntent
        // then opens through openIntentUrl.
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java).putExtra(EXTRA_URL, url), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The id comes from randomNotificationId, and auto-cancel removes the notification once it
        // is tapped.
        manager.notify(
            randomNotificationId(),
            NotificationCompat.Builder(this, getChannelId()).setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title).setContentText(message).setContentIntent(open).setAutoCancel(true).build()
        )
    }

    override fun downloadImage(url: String?, type: String) {
        // A null url downloads nothing. DownloadManager fetches the file in the background, titled
        // with download_image and typed "image/" plus type, so "png" gives "image/png".
        url ?: return
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            .enqueue(DownloadManager.Request(Uri.parse(url)).setTitle(getString(R.string.download_image)).setMimeType("image/$type"))
    }

    /**
     * Only a BaseWebScreen can receive a location. onRequestPermissionsResult calls this again
     * once the permission is granted.
     */
    override fun geolocate() {
        (currentScreen as? BaseWebScreen)?.let { geoLocationController.requestLocationForScreen(it) }
    }

    /** The location permission a page's geoLocate asked for (request 2): once granted, the page gets the fix. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which is enough for a request that asks for one
        // permission.
        if (requestCode == 2 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) geolocate()
    }

    /**
     * "home" opens the native home screen over the tab at [position], "favourites" the favourite
     * vendors there too, a section's name its section;
     * the other screens open as a launch naming them does (extra "nativeScreen"), with the numbers
     * of [params] (a JSON object) as its extras.
     */
    override fun openNativeScreen(id: String?, params: String?, position: Int) {
        // The tab at position is selected before the push, so the home screen lands over that tab.
        if (id == HOME_SCREEN) {
            selectTab(position)
            navigationController.push(HomeScreenFragment.newInstance(chatManager))
            return
        }
        if (id == FAVOURITES_SCREEN) {
            selectTab(position)
            navigationController.push(FavouritesFragment())
            return
        }
        // An id naming a NativeSection in any case opens that section, so "guests" becomes GUESTS.
        // valueOf throws for other names, and runCatching turns that into a fall-through.
        runCatching { NativeSection.valueOf(id.orEmpty().uppercase()) }.getOrNull()?.let { return openNativeSection(it) }
        val screen = Intent().putExtra(ChecklistScreens.EXTRA_SCREEN, id)
        // Only numbers survive: optInt reads each value as an Int, or 0 when it cannot. For
        // example, {"task":"12","x":"a"} gives the extras task=12 and x=0, and params that are not
        // a JSON object add no extras.
        runCatching { JSONObject(params.orEmpty()) }.getOrNull()?.let { json -> json.keys().forEach { screen.putExtra(it, json.optInt(it)) } }
        // The built intent goes to both openers, as the launch intent does in onCreate.
        ChecklistScreens.openFrom(this, screen)
        VendorCategoriesFragment.openFrom(this, screen)
    }

    /**
     * Always shown as if for the current screen; buttons goes in as the alert's options.
     */
    override fun showDialog(title: String?, message: String?, buttons: String?) =
        showAlert(title, message, buttons, true, null)

    /**
     * The sections with a tab open it; the settings, checklist and guest list open their screens, home the native home (cards),
     * vendors the native vendor directory and inbox the messages over their tabs.
     */
    override fun openNativeSection(section: NativeSection) {
        // Sections with a native screen of their own are matched first. Only the else branch falls
        // back to the tab whose section key is the lower-cased name, and it logs when there is
        // none.
        when (section) {
            NativeSection.SETTINGS -> showSettings()
            // The checklist and the guest list open through their own helpers, without changing
            // the tab.
            NativeSection.CHECKLIST -> ChecklistScreens.open(this, ChecklistFragment())
            NativeSection.GUESTS -> openGuestScreen(GuestScreens.guestList())
            // HOME, VENDORS and INBOX select their tab when one has the section's key, then push
            // the native screen. With no such tab, the screen is pushed over the current one.
            NativeSection.HOME -> {
                tabIndexOf(section.name.lowercase())?.let { selectTab(it) }
                navigationController.push(HomeFragment.newInstance(chatManager))
            }
            NativeSection.VENDORS -> {
                tabIndexOf(section.name.lowercase())?.let { selectTab(it) }
                navigationController.push(VendorsFragment())
            }
            NativeSection.INBOX -> {
                tabIndexOf(section.name.lowercase())?.let { selectTab(it) }
                navigationController.push(MessagesFragment())
            }
            else -> tabIndexOf(section.name.lowercase())?.let { selectTab(it) } ?: Logger.log("No screen for %s", section)
        }
    }

    override fun shareContent(subject: String?, mimeType: String, text: String, title: String?) =
        shareText(text, mimeType, title.orEmpty(), subject)

    /**
     * The label names the clip, and a short toast confirms the copy.
     */
    override fun copyToClipboard(text: String?, label: String?) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    override fun openDialer(phone: String?, source: String?) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; a null phone
        // opens it empty.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.orEmpty()}")))
    }

    /**
     * The name is URL-encoded into the query, so "A B" becomes "A%20B".
     */
    override fun showPostSignupLayer(name: String) = openUrl(endpointsConfig.resolveShortUrl("app-postsignup.php?name=" + Uri.encode(name)))

    /**
     * Opens the message page in the web modal; only id goes into the URL.
     */
    override fun openDiscussion(id: String?, type: String?) =
        openUrl(endpointsConfig.resolveShortUrl("users-mailbox-show-message.php?id=${id.orEmpty()}"))

    override fun updateChecklist(event: UpdateChecklist) = ChecklistScreens.onUpdateChecklist(this, event)

    override fun showGuestLayer() {
        openGuestScreen(GuestLayerScreen())
    }

    /** The consent banner, whatever [screen] of it the page names. */
    override fun openConsent(screen: String?) = get<ConsentManager>().launch(this)

    /** The vendor manager keeps whether the user booked the vendor. */
    override fun vendorBooked(vendorId: String, booked: Boolean) {
        // A vendor id that is not a number is ignored, and booked is sent as 1 or 0. Errors are
        // only logged, and the subscription is kept in disposables for release.
        val id = vendorId.toIntOrNull() ?: return
        disposables.add(get<VendorManagerApi>().setVendorBooked(id, if (booked) 1 else 0).subscribe({}, { Logger.log(it.toString()) }))
    }

    override fun uploader(type: String?, beforeCallback: String?, errorCallback: String?) {
        startActivity(Intent(Intent.ACTION_GET_CONTENT).setType("${type ?: "image"}/*"))
    }

    /**
     * Resolved from Koin on each call.
     */
    override fun pusherClient(): HostInterface.PusherClient = get()

    override fun onGUIDReceived(value: String?) = setGuid(value)

    /** The login (or sign-up) dialog; once logged in, the tabs follow and [data]'s "url" opens. */
    override fun openAuthentication(signup: Boolean, data: String?, origin: String) =
        loginDialogManager.show({ handleAuthResponse(signup, data, origin) }, null, null, signup)

    /**
     * The social logins all open the same login dialog, marked with their origin. The callback
     * variants pass extraParams as the JSON whose "url" opens after login.
     */
    override fun appFacebookLogin() = openAuthentication(false, null, "facebook")

    override fun facebookLoginWithCallback(extraParams: String?) = openAuthentication(false, extraParams, "facebook")

    override fun googleLogin() = openAuthentication(false, null, "google")

    override fun googleLoginWithCallback(extraParams: String?) = openAuthentication(false, extraParams, "google")

    override fun onSessionToken(token: String) = preferencesProvider.putString(key = "sessionToken", value = token)

    // MainView

    override fun onBackPressed() {
        val screen = currentScreen
        // Checked in order. An open More menu closes first, then the fragment back stack pops,
        // then the web view steps back in its history, then the controller returns to the previous
        // screen unless the current one is the tab's root. Only then does the activity's default
        // back run.
        when {
            moreMenu.isMenuOpen() -> moreMenu.closeMenu()
            supportFragmentManager.backStackEntryCount > 0 -> supportFragmentManager.popBackStack()
            // goBack runs only when canGoBack is true, and its result decides whether the press
            // counts as handled.
            screen is WebViewActions && screen.canGoBack() && screen.goBack() -> Unit
            navigationController.getCurrentScreen() != navigationController.getRootFragment(tabPosition) ->
                navigationController.goToPreviousFragment()
            else -> super.onBackPressed()
        }
    }

    override fun initSdk(context: Context) = Unit

    override fun isOffline(): Boolean = !networkManager.isInternetAvailable()

    override fun setAppVersion(appVersion: String) = Unit

    override fun reloadTabs() = navigationController.getRootFragments().forEach { (it as? WebFragment)?.webView?.reload() }

    /**
     * A change of logged state either way reloads every tab's root page.
     */
    override fun setLoggedState(isLogged: Boolean) = reloadTabs()

    override fun setCartCounter(counter: Int) {
        cartCount = counter
    }

    /**
     * Only a logout reloads; false does nothing.
     */
    override fun setLogoutState(logout: Boolean) {
        if (logout) reloadTabs()
    }

    override fun setSwipeEnabled(enable: Boolean) = Unit

    override fun observeUserSession(observer: Observable<UserSession>) {
        // Every session emission reloads the tabs, whether or not the state changed.
        disposables.add(observer.subscribe { setLoggedState(it.isLogged) })
    }

    /** [visibility] "bottom" shows the bottom bar; "hidden" hides the "More" panel too. */
    override fun setToolbarState(visibility: String?, lock: String?) {
        // Any value other than "hidden", null included, shows both the bar and the More panel.
        setBottomBarVisible(visibility != "hidden")
        if (visibility == "hidden") moreMenu.hidePanel() else moreMenu.showPanel()
    }

    override fun handleNewUrl(urlString: String, tabIndex: Int, urlSource: UrlSource) {
        // Selecting first makes loadUrl act on the chosen tab's current screen: into its web view,
        // or over it when the screen is native.
        selectTab(tabIndex)
        loadUrl(urlString)
        // The event also reports where the URL came from.
        events.tryEmit(MainViewEvent.UrlOpened(urlString, urlSource))
    }

    override fun openSecureUrl(url: String?, type: String) = openInBrowser(url)

    override fun updateUserHeader(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int) {
        // The header gets no name here, only the avatar and count, and the badge shows the same
        // count.
        moreMenu.setMoreMenuUser(MoreMenu.User(null, avatarUrl, numMessages))
        setMessageCount(numMessages)
    }

    override fun setErrorState(error: Boolean) = Unit

    override fun showOfflineState() = showToast(getString(R.string.no_internet_connection), null)

    override fun selectTabIndex(index: Int) = selectTab(index)

    override fun hasPendingNavigation(): Boolean = false

    /** The "url" of [targetUrlJSON], else the page at [genericPath]. */
    override fun resolveTargetUrl(targetUrlJSON: String?, genericPath: String): String =
        runCatching { JSONObject(targetUrlJSON.orEmpty()).optString("url") }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: endpointsConfig.resolveShortUrl(genericPath)

    override fun setAuthLinks(authLink: String, unauthLink: String) {
        authLinks = authLink to unauthLink
    }

    /**
     * Only a screen that is a Fragment can be pushed; any other is ignored.
     */
    override fun navigateToScreen(screen: Screen) {
        (screen as? Fragment)?.let { navigationController.push(it) }
    }

    override fun dismissTabs() = setBottomBarVisible(false)

    override fun openInBrowser(url: String?) {
        // ACTION_VIEW lets the system choose the app for the URL; null opens nothing.
        url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    override fun handleJsonCommand(jsonString: String) = Logger.log("Command: %s", jsonString)

    override fun loadUrl(urlString: String) {
        val screen = currentScreen
        // A web screen navigates in place. A native one cannot load a URL, so openSitePage puts a
        // new web screen over it, or sends a non-web scheme to an outside app.
        if (screen is WebViewActions) screen.navigateTo(urlString) else openSitePage(urlString)
    }

    override fun setNotificationsEnabled(value: Boolean) = Unit

    override fun setGuid(guid: String?) {
        // Sets the guid on the user that UserProvider gives; onGUIDReceived comes here too.
        userProvider.getUser().guid = guid
    }

    override fun initAnalytics(context: Context) = Unit

    override fun logHttpCall(httpCallSummary: HttpCallSummary) = Logger.log("HTTP %s", httpCallSummary)

    /**
     * type is the tracked event's name, and tracking and params go with it as they are.
     */
    override fun trackEvent(type: String, tracking: String?, params: String?) =
        analyticsUtils.track(type, mapOf("tracking" to tracking, "params" to params))

    override fun openExternal(url: String?, tracking: String?) = openInBrowser(url)

    override fun onSplashFinished() = Unit

    override fun showToast(message: String?, type: String?) {
        // The String overload shows a plain long Toast, with a null message shown as empty.
        Toast.makeText(this, message.orEmpty(), Toast.LENGTH_LONG).show()
    }

    private fun showSnackBar(json: String) {
        // Gson leaves fields missing from the JSON null, hence the orEmpty and the fallback button
        // text below.
        val config = Gson().fromJson(json, SnackBarConfig::class.java)
        val snackbar = Snackbar.make(findViewById<View>(R.id.main_container)!!, config.message.orEmpty(), Snackbar.LENGTH_LONG)
        // With an action, the button, showing actionText or OK, loads the action as a URL in the
        // current screen. Without one, the snackbar has no button.
        config.action?.let { action -> snackbar.setAction(config.actionText ?: getString(R.string.alert_ok)) { loadUrl(action) } }
        snackbar.show()
    }

    /**
     * These four overrides only call super and make the lifecycle methods public.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) = super.onRestoreInstanceState(savedInstanceState)

    public override fun onSaveInstanceState(outState: Bundle) = super.onSaveInstanceState(outState)

    public override fun onResume() = super.onResume()

    public override fun onPause() = super.onPause()

    override fun setFromIntent(comesFromIntent: Boolean) = Unit

    /**
     * Text that is not a JSON array becomes null, which updateTabs ignores.
     */
    override fun loadTabsFromJson(array: String?) = updateTabs(array?.let { runCatching { JSONArray(it) }.getOrNull() })

    override fun addJavascriptMenuItem(
        action: String?, javascript: String?, icon: String?, isActiveWebViewFragment: Boolean, javascriptInterfaceManager: JsInterfaceManager?
    ) = Logger.log("Menu item %s", action)

    override fun addBottomMenuItem(
        action: String?, url: String?, icon: String?, isActiveWebViewFragment: Boolean, javascriptInterfaceManager: JsInterfaceManager?
    ) = Logger.log("Menu item %s", action)

    override fun setMessageCount(numMessages: Int) = moreMenu.setBadgeCount(numMessages)

    override fun scrollToTab(position: Int) = selectTab(position)

    /**
     * Reloads only when the current screen is a web page; refreshWebView comes here too.
     */
    override fun refresh() {
        (currentScreen as? WebFragment)?.webView?.reload()
    }

    /**
     * A web login: once logged in, targetUrlJSON's "url" opens, as with openAuthentication.
     */
    override fun loginWithCallbacks(errorCallback: String?, targetUrlJSON: String?) = openAuthentication(false, targetUrlJSON, "web")

    override fun openPage(page: String?) {
        // A short page name is resolved to a full URL before loading.
        page?.let { loadUrl(endpointsConfig.resolveShortUrl(it)) }
    }

    override fun handleAction(action: String) = Logger.log("Action: %s", action)

    /** Each item's "position" and "url" load that tab's page. */
    override fun updateTabs(jsonArray: JSONArray?) {
        jsonArray ?: return
        // A missing "position" falls back to the item's index. For example,
        // [{"url":"a"},{"position":3,"url":"b"}] sends "a" to tab 0 and "b" to tab 3.
        for (i in 0 until jsonArray.length()) {
            // Items that are not objects are skipped, as are tabs whose root is not a
            // WebViewActions.
            val item = jsonArray.optJSONObject(i) ?: continue
            (navigationController.getRootFragment(item.optInt("position", i)) as? WebViewActions)?.navigateTo(item.optString("url"))
        }
    }

    override fun importContacts(importContactsErrorCallback: String?, targetUrlJSON: String?) = Logger.log("Import contacts")

    override fun selectTab(position: Int) {
        // A position outside the tabs is dropped. A valid one goes through the bar, whose listener
        // runs showTab.
        if (position in tabs.indices) bottomBar.selectedItemId = position
    }

    override fun setMenuVisible(visible: Boolean) = if (visible) moreMenu.showPanel() else moreMenu.hidePanel()

    override fun refreshWebView() = refresh()

    override fun closeSession() {
        // Clearing the user id ends the session in the app, then every tab's root page reloads.
        userProvider.getUser().userId = ""
        reloadTabs()
    }

    /**
     * With web navigation on, another page of the site opens as a screen of its own over the tab;
     * otherwise it loads in the tab.
     */
    override fun shouldOverrideUrl(currentURL: URL?, nextURL: URL): Boolean {
        // The web view loads the URL itself when web navigation is off, on a first load with no
        // current URL, or when the path is unchanged. So /a?x=1 to /a?x=2 stays in place, while /a
        // to /b pushes a new screen.
        if (!flagSystemManager.isWebNavigationEnabled() || currentURL == null || currentURL.path == nextURL.path) return false
        createWebViewFragment(nextURL.toString(), tabPosition, false)
        return true
    }

    /**
     * JSONObject.quote makes value a quoted JavaScript string literal with escapes, so the text
     * a"b is assigned as "a\"b".
     */
    override fun setTabVariable(variable: String?, value: String?, tabPosition: Int) {
        (navigationController.getRootFragment(tabPosition) as? WebFragment)?.webView
            ?.evaluateJavascript("window['$variable'] = ${JSONObject.quote(value)};", null)
    }

    override fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?) {
        // The subject is added only when given, and the chooser lets the user pick the app.
        val send = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, textToShare)
        subject?.let { send.putExtra(Intent.EXTRA_SUBJECT, it) }
        startActivity(Intent.createChooser(send, dialogTitle))
    }

    override fun openDeepLink(id: String?) {
        // A deep link id is a short page name, resolved and loaded as openPage does.
        id?.let { loadUrl(endpointsConfig.resolveShortUrl(it)) }
    }

    override fun setLoadingVisible(visible: Boolean) {
        // The spinner may be absent from the layout, in which case nothing happens.
        findViewById<ProgressBar>(R.id.main_loading)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showProgress() = setLoadingVisible(true)

    override fun setToolbarVisible(visible: Boolean) = setBottomBarVisible(visible)

    /**
     * True once the controller has any root fragment, that is after the first tab was shown.
     */
    override fun isLaunched(): Boolean = navigationController.getRootFragments().isNotEmpty()

    override fun isWebViewActive(): Boolean = currentScreen is WebViewFragment

    /** A login from a page: the tabs follow the session, then [jsonString]'s "url" opens. */
    override fun handleAuthResponse(isRegister: Boolean, jsonString: String?, origin: String) {
        handleAuthOutput(AuthOutput(isRegister, userProvider.getUser().userId))
        // The JSON's "url", when present and not empty, goes through sitePage first: a path is
        // made absolute, and a non-web scheme goes to an outside app instead of loading. Text that
        // is not JSON opens nothing.
        runCatching { JSONObject(jsonString.orEmpty()).optString("url") }.getOrNull()?.takeIf { it.isNotEmpty() }?.let(::sitePage)?.let(::loadUrl)
    }

    /** The session's user is the one signed in; the tabs load again with it. */
    override fun handleAuthOutput(authOutput: AuthOutput) {
        // The id is set before setLoggedState, so the tabs reload after the new user is in place.
        userProvider.getUser().userId = authOutput.userId
        setLoggedState(true)
    }

    /**
     * The result of openIntentUrl is dropped so this returns Unit.
     */
    override fun handleLaunchIntent(intent: Intent?) = openIntentUrl(intent).let { }

    /** A page's openConcierge: the chat shows, and the page's [javascript] runs in it. */
    override fun openConcierge(javascript: String?, conciergeAvatar: String?) {
        // The chat is shown first, then the script is evaluated in it.
        chatDialog.show()
        javascript?.let { chatDialog.evaluateJs(it) }
    }

    override fun setSearchBarVisible(visible: Boolean) = Unit

    /** The app's settings: whether the tabs' toolbars collapse while a page scrolls. */
    override fun showSettings() {
        val appSettings = get<AppSettings>()
        // The switch reads and writes AppSettings directly, so a change applies as soon as it is
        // toggled; OK only closes the dialog.
        val row = UserSettingCellView(this).apply {
            title = getString(R.string.setting_toolbar_scroll)
            checked = appSettings.isToolbarScrollEnabled
            onChangeStatus = { appSettings.isToolbarScrollEnabled = it }
        }
        AlertDialog.Builder(this).setTitle(R.string.settings_title).setView(row).setPositiveButton(R.string.alert_ok, null).show()
    }

    override fun resetSession() = closeSession()

    override fun openUrlInMainTab(url: String?) {
        // Tab 0 is selected first, so loadUrl acts on its current screen.
        selectTab(0)
        url?.let(::loadUrl)
    }

    override fun openSideMenuDrawer() = moreMenu.openMenu(true)

    override fun hideToolbar() = setBottomBarVisible(false)

    override fun setTabCount(numTab: Int) = Unit

    override fun showBanner(listener: ActiveFragmentListener?) {
        // Reports the controller's current screen, which may be null, to the listener.
        listener?.onActiveFragment(navigationController.getCurrentScreen())
    }

    override fun setMoreMenuUser(moreMenuUser: MoreMenu.User?) {
        // A null user leaves the header as it was.
        moreMenuUser?.let(moreMenu::setMoreMenuUser)
    }

    /**
     * clear, not dispose, so disposables can still take new subscriptions afterwards.
     */
    override fun release() = disposables.clear()

    // NavigationView

    override fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): WebPageScreen =
        WebPageScreen.newInstance(deepLink ?: endpointsConfig.resolveShortUrl("vendors.php?group=${groupId.orEmpty()}&sector=${sectorId.orEmpty()}"))

    override fun selectTab(tabIndex: Int, doSilently: Boolean) = selectTab(tabIndex)

    /**
     * The search text is URL-encoded into q, so "dj & band" becomes "dj%20%26%20band".
     */
    override fun getBroadSearchFragment(broadSearch: String): WebPageScreen =
        WebPageScreen.newInstance(endpointsConfig.resolveShortUrl("vendors.php?q=" + Uri.encode(broadSearch)))

    /**
     * Both getters need a shown tab: a null screen or root throws at the !!.
     */
    override fun getFragment(): Fragment = navigationController.getCurrentScreen()!!

    override fun getWebViewFragment(): Fragment = navigationController.getRootFragment(tabPosition)!!

    /**
     * The conversation id goes to openDiscussion as text, which opens the message page in the web
     * modal.
     */
    override fun openConversation(conversationId: Int) = openDiscussion(conversationId.toString(), null)

    /**
     * The inbox tab is found by its "inbox" section key, as the planner is by "planner".
     */
    override fun showInbox() = openTab("inbox")

    override fun getFragment(taskId: Int): Fragment = WebPageScreen.newInstance(endpointsConfig.resolveShortUrl("tools.php?task=$taskId"))

    override fun showCategory(categoryId: Int?) {
        // A null category leaves the parameter empty, giving "vendors.php?category=".
        createWebViewFragment(endpointsConfig.resolveShortUrl("vendors.php?category=${categoryId ?: ""}"), tabPosition)
    }

    override fun openSearch(query: Map<String, Any?>, title: String?, city: Provider.City?) {
        // Adds the city's townId as "town", drops null values and URL-encodes the rest. For
        // example, {"sector" to 5} with townId "12" gives "sector=5&town=12", and without a city
        // "town" is left out.
        val parameters = (query + ("town" to city?.townId)).filterValues { it != null }.map { (key, value) -> "$key=" + Uri.encode(value.toString()) }
        createWebViewFragment(endpointsConfig.resolveShortUrl("vendors.php?" + parameters.joinToString("&")), tabPosition)
    }

    override fun showHome() = selectTab(0)

    /** [url] opens as a screen of its own over the tab at [tab]. */
    override fun createWebViewFragment(url: String?, tab: Int, isLastScreenNative: Boolean, calledFromPlanningTools: Boolean, doSilently: Boolean) {
        url ?: return
        val metrics = resources.displayMetrics
        // A null url opens nothing. The title and icon come from the tab clamped into range, so -1
        // takes the first tab's.
        val tabInfo = tabs[tab.coerceIn(tabs.indices)]
        // The tab is selected first when it is not the current one, so the new screen is pushed
        // onto it.
        if (tab != tabPosition) selectTab(tab)
        navigationController.push(
            WebViewFragment.create(url, tabInfo.title, tabInfo.icon, metrics.heightPixels, metrics.density, tab, isLastScreenNative, calledFromPlanningTools)
        )
    }

    override fun showPlanningTools() = openTab("planner")

    override fun showInboxFolder(folderId: Int?) = showInbox()

    override fun openTab(tabIndex: Int, doSilently: Boolean) = selectTab(tabIndex)

    /**
     * openIntentUrl reads EXTRA_URL and createPushNotification writes it. HOME_SCREEN is also the
     * origin of the home screen's login, and MODAL_TAG finds the web modal to close.
     */
    companion object {
        const val EXTRA_URL = "URL"
        private const val HOME_SCREEN = "home"
        private const val FAVOURITES_SCREEN = "favourites"
        private const val MODAL_TAG = "WebModalFragment"
    }
}
