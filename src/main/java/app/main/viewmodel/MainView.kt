/*
 * Declares the contract for the main screen, combining BaseView and NavigationView with tab state,
 * web content loading, login flows, analytics, toolbar and menu control, and Android lifecycle
 * forwarding. Callers see it only through these members, so each behaviour lives in the
 * implementing class. Several members are nullable, such as hostInterface, adController,
 * javascriptInterfaceManager and mainActivity(), so callers must handle their absence. Many
 * setters take raw strings or JSON text from web content rather than typed values.
 */
package app.main.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.auth.AuthOutput
import app.fragments.ActiveFragmentListener
import app.providers.ui.NavigationView
import app.providers.ui.ScreenRefreshable
import app.screens.MainViewEvent
import app.screens.Screen
import app.screens.UrlSource
import app.session.UserSession
import app.tabs.MainTab
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import app.host.HostInterface
import app.screens.WebFragment
import base.BaseView
import events.EventStream
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jsinterface.JsInterfaceManager
import messaging.ChatManager
import navigation.TabsNavigator
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.PermissionsHelper
import org.json.JSONArray
import java.net.URL
import ui.menu.SlidingMenuView

interface MainView : BaseView, NavigationView {
    val chatManager: ChatManager
    /**
     * Nullable, unlike tabPosition and currentTabIndex, so callers must cope with no tab being
     * selected.
     */
    val selectedTabId: Int?
    val tabPosition: Int
    val tabsNavigator: TabsNavigator
    val tabs: List<MainTab>
    val currentTabIndex: Int
    /**
     * navigationTarget and currentScreen are both DeepScreen values, so a pending destination can
     * be held separately from the screen already shown.
     */
    val navigationTarget: DeepScreen
    val currentScreen: DeepScreen
    val disposables: CompositeDisposable
    val events: EventStream<MainViewEvent>
    val currentWebScreen: WebFragment
    val slidingMenu: SlidingMenuView
    val permissionsManager: PermissionsHelper.Manager

    /** The host of the tabs' pages; null while the tabs are not shown. */
    val hostInterface: HostInterface?

    fun mainActivity(): Activity?

    val adController: ScreenRefreshable?

    val cartCount: Int

    /**
     * Nullable, and the menu item builders below take this type as an explicit nullable argument
     * rather than reading this property.
     */
    val javascriptInterfaceManager: JsInterfaceManager?

    fun onNewIntent(intent: Intent?)

    fun onBackPressed()


    fun initSdk(context: Context)

    fun isOffline(): Boolean
    fun setAppVersion(appVersion: String)
    fun reloadTabs()

    fun setLoggedState(isLogged: Boolean)
    fun setCartCounter(counter: Int)
    fun setLogoutState(logout: Boolean)

    fun setSwipeEnabled(enable: Boolean)

    fun observeUserSession(observer: Observable<UserSession>)


    /**
     * Both arguments are nullable strings rather than booleans, so the implementation decides how
     * missing or unknown values are treated.
     */
    fun setToolbarState(visibility: String?, lock: String?)

    // urlSource defaults to UrlSource.WEB
    fun handleNewUrl(urlString: String, tabIndex: Int, urlSource: UrlSource = UrlSource.WEB)
    /**
     * The url may be null but type is required.
     */
    fun openSecureUrl(url: String?, type: String)

    fun updateUserHeader(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int)
    fun setErrorState(error: Boolean)
    fun showOfflineState()
    fun selectTabIndex(index: Int)
    fun showPostSignupLayer(name: String)
    fun hasPendingNavigation(): Boolean
    /**
     * Always returns a non-null String even when targetUrlJSON is null, with genericPath as the
     * other input.
     */
    fun resolveTargetUrl(targetUrlJSON: String?, genericPath: String): String
    fun setAuthLinks(authLink: String, unauthLink: String)
    fun navigateToScreen(screen: Screen)
    fun dismissTabs()

    fun appWebViewGoToTop()
    fun openInBrowser(url: String?)
    /**
     * Receives the command as unparsed JSON text, so any parsing errors surface inside the
     * implementation.
     */
    fun handleJsonCommand(jsonString: String)

    fun loadUrl(urlString: String)

    fun setNotificationsEnabled(value: Boolean)
    fun setGuid(guid: String?)

    fun initAnalytics(context: Context)
    fun logHttpCall(httpCallSummary: HttpCallSummary)
    fun trackEvent(type: String, tracking: String?, params: String?)
    fun openExternal(url: String?, tracking: String?)
    fun geolocate()

    fun onGUIDReceived(value: String?)

    fun downloadImage(url: String?, type: String)

    fun onSplashFinished()

    fun createPushNotification(title: String?, message: String?, url: String?)
    fun showToast(message: String?, type: String?)


    /**
     * These four methods mirror the Activity callbacks of the same names, so the owning Activity
     * is expected to forward them.
     */
    fun onRestoreInstanceState(savedInstanceState: Bundle)
    fun onSaveInstanceState(outState: Bundle)
    fun onResume()
    fun onPause()

    fun setFromIntent(comesFromIntent: Boolean)


    /**
     * Takes the tab list as a nullable JSON string, while updateTabs below takes an already parsed
     * nullable JSONArray.
     */
    fun loadTabsFromJson(array: String?)
    /**
     * Adds a menu entry that runs the given javascript, while addBottomMenuItem uses a url instead
     * and otherwise takes the same arguments.
     */
    fun addJavascriptMenuItem(
        action: String?, javascript: String?, icon: String?,
        isActiveWebViewFragment: Boolean, javascriptInterfaceManager: JsInterfaceManager?
    )

    fun addBottomMenuItem(
        action: String?, url: String?, icon: String?,
        isActiveWebViewFragment: Boolean, javascriptInterfaceManager: JsInterfaceManager?
    )

    fun setMessageCount(numMessages: Int)

    fun scrollToTab(position: Int)
    fun appFacebookLogin()
    fun appShare(action: String?, data: String?)
    /**
     * Marked override because a supertype of this interface declares refresh.
     */
    override fun refresh()
    fun googleLogin()
    fun googleLoginWithCallback(extraParams: String?)
    fun facebookLoginWithCallback(extraParams: String?)
    /**
     * Both callback arguments are nullable strings, in the same style as the uploader and
     * importContacts signatures.
     */
    fun loginWithCallbacks(errorCallback: String?, targetUrlJSON: String?)
    fun uploader(type: String?, beforeCallback: String?, errorCallback: String?)

    fun openPage(page: String?)
    fun handleAction(action: String)
    fun updateTabs(jsonArray: JSONArray?)

    fun importContacts(importContactsErrorCallback: String?, targetUrlJSON: String?)
    fun selectTab(position: Int)
    fun setMenuVisible(visible: Boolean)

    fun refreshWebView()

    fun closeSession()

    /**
     * currentURL may be null, for example before any page is loaded, but nextURL is always
     * required.
     */
    fun shouldOverrideUrl(currentURL: URL?, nextURL: URL): Boolean

    /**
     * Sets a named value for the tab at tabPosition, and both name and value may be null.
     */
    fun setTabVariable(variable: String?, value: String?, tabPosition: Int)
    fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?)

    fun isSessionActive(): Boolean
    fun setRefreshEnabled(value: Boolean)

    fun openDeepLink(id: String?)

    fun setLoadingVisible(visible: Boolean)

    fun showProgress()

    fun setToolbarVisible(visible: Boolean)

    fun clearWebCache()

    fun isLaunched(): Boolean

    fun isWebViewActive(): Boolean

    /**
     * Takes the raw auth response as a nullable JSON string plus its origin, while
     * handleAuthOutput receives an already built AuthOutput.
     */
    fun handleAuthResponse(isRegister: Boolean, jsonString: String?, origin: String)
    fun handleAuthOutput(authOutput: AuthOutput)
    fun handleLaunchIntent(intent: Intent?)

    fun openConcierge(javascript: String?, conciergeAvatar: String?)
    fun setSearchBarVisible(visible: Boolean)
    fun showSettings()

    fun resetSession()

    fun openUrlInMainTab(url: String?)
    fun openSideMenuDrawer()

    fun hideToolbar()

    fun setTabCount(numTab: Int)

    fun showBanner(listener: ActiveFragmentListener?)

    fun setMoreMenuUser(moreMenuUser: MoreMenu.User?)

    /**
     * The last call in the view's lifetime, with no counterpart that reinitialises the view.
     */
    fun release()
}
