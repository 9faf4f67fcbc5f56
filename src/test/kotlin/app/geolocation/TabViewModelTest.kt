/*
 * Drives a tab's WebViewFragment inside MainActivity through its WebViewClient callbacks and its
 * presenter, checking where links go, what runs on page start and finish, how native sections
 * stack over a tab and survive recreation or a new process, and what the one-call helpers return.
 * The activity is built lazily once per test, while the tab, web view and view model are looked up
 * again on every use because navigation can replace the current screen.
 */
package app.geolocation

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import app.flags.FlagStateSource
import checklist.screen.ChecklistFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import flags.FlagSystemManager
import navigation.PlannerDeepNavigationController
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.tabPage
import testing.webRequest
import java.net.URL

/** The tab's view model as its screen holds it, and the helpers that connect the two. */
class TabViewModelTest : AppTest() {

    /**
     * Built on first use, so flags set at the start of a test are in place before the activity
     * starts.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() } }
    private val tab get() = activity.run { get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment }
    private val webView get() = tab.webView!!
    private val vm get() = tab.presenter
    /**
     * Each read takes the next started activity from the shadow, so two reads return different
     * intents.
     */
    private val started get() = shadowOf(activity).nextStartedActivity

    /**
     * Feeds a link to the tab's WebViewClient, drains the main looper, and returns whether the
     * client took over the load.
     */
    private fun click(url: String): Boolean =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, webRequest(url)).also { idleMain() }

    @Test
    fun `links - the site loads in the tab, other hosts and AppsFlyer in other apps, calls in the dialer, offline shows the error`() {
        get<FlagSystemManager>().flags["isCallTrackingEnabled"] = true
        // A same-site link is taken over and loaded inside the tab's own web view.
        assertTrue(click("${server.baseUrl}/emp-ContactarRun.php"))
        assertEquals("${server.baseUrl}/emp-ContactarRun.php", shadowOf(webView).lastLoadedUrl)
        click("https://shop.example/ring")
        assertEquals("https://shop.example/ring", started.dataString)
        click("https://app.appsflyer.com/x")
        assertEquals("https://app.appsflyer.com/x", started.dataString)
        // The tel link goes straight through the view model; with call tracking on it opens the
        // dialer and logs exactly one analytics event.
        vm.shouldOverrideUrl(webView, "tel:600100200")
        idleMain()
        assertEquals(Intent.ACTION_DIAL to "tel:600100200", started.let { it.action to it.dataString })
        assertEquals("llamada mobile", get<AnalyticsLogger>().events.single().name)
        // Offline, a same-site link shows the connection-error view and puts the error text in the
        // toolbar title.
        setOnline(false)
        click("${server.baseUrl}/tools.php")
        assertEquals(View.VISIBLE, activity.findViewById<View>(resources.R.id.connectionError)!!.visibility)
        assertEquals("No internet connection", tab.toolbar!!.title)
    }

    @Test
    fun `a host that only ends with the site's name is another site`() {
        // Prefixes the host with "my", so the new host only ends with the site's host name.
        val lookalike = server.baseUrl.replace("://", "://my")
        click("$lookalike/a.php")
        assertEquals("$lookalike/a.php", started?.dataString)
        shadowOf(webView).webViewClient.onPageFinished(webView, "$lookalike/b.php")
        idleMain()
        // A finished load on that other host does not get the isLogged call.
        assertFalse(shadowOf(webView).lastLoadedUrl.contains("isLogged"))
    }

    @Test
    fun `with web navigation another page opens as a screen of its own, and back returns to the tab`() {
        get<FlagSystemManager>().flags["isWebNavigationEnabled"] = true
        val root = tab
        click("${server.baseUrl}/tools.php")
        // With web navigation a same-site link pushes a new WebViewFragment rather than loading in
        // the root one.
        assertNotSame(root, tab)
        assertEquals("${server.baseUrl}/tools.php", shadowOf(webView).lastLoadedUrl)
        // The new screen has no history of its own, so back is left to the activity, which returns
        // to the root and reloads it once.
        assertFalse(tab.goBack())
        activity.onBackPressed()
        idleMain()
        assertSame(root, tab)
        assertEquals(1, shadowOf(root.webView!!).reloadInvocations)
    }

    @Test
    fun `a page start runs the consent script, its finish asks for the session and keeps the geo id`() {
        get<FlagSystemManager>().flags["isConsentEnabled"] = true
        val url = "${server.baseUrl}/app_menu.php"
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        idleMain()
        // With consent on, the page start evaluates a script beginning with window.appConsents.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.startsWith("window.appConsents"))
        CookieManager.getInstance().setCookie(server.baseUrl, "userId=5")
        CookieManager.getInstance().setCookie(server.baseUrl, "PREF_GEO_IP_ID=77")
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        idleMain()
        // With a userId cookie present, the finish reports the logged-in state to the page as a
        // javascript: URL.
        assertEquals("javascript:androidAppUsersProxy.isLogged('true');", shadowOf(webView).lastLoadedUrl)
        // The geo id from the PREF_GEO_IP_ID cookie is not kept by the time idleMain returns, so
        // the test waits before reading it.
        Thread.sleep(300)
        assertEquals("77", get<GeoLocationController>().getGeoPreferencesId())
    }

    @Test
    fun `errors go to the error stream as JSON, onboarding cookies reach the cookie store, the more panel state reaches the host`() {
        vm.onReceivedError(-2, "host lookup", "${server.baseUrl}/x")
        idleMain()
        // The error is published as JSON carrying its result code, here -2.
        assertTrue(get<FlagStateSource>().errorEvents().value!!.peek().contains("\"resultCode\":-2"))
        // The fifth argument, "9", ends up as the userId cookie once the cookies are applied.
        get<OnboardingCookies>().cookies = Cookies("s1", "u1", null, null, "9", "couple")
        vm.applyOnboardingCookies()
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl).contains("userId=9"))
        vm.setMorePanelState("hidden", "both")
        idleMain()
        assertTrue(activity.isBottomBarHidden())
        // A short path is expanded against the site's base URL.
        assertEquals("${server.baseUrl}/x.php", vm.expandShortUrl("x.php").toString())
    }

    @Test
    fun `MainActivity as the tabs' main view - tabs, session start, inner navigation and target URLs`() {
        assertEquals(4, activity.tabs.size)
        activity.selectTab(2)
        assertEquals(2, activity.tabPosition)
        assertTrue(activity.isSessionActive())
        // Two pages of the same site are not overridden at the activity level.
        assertFalse(activity.shouldOverrideUrl(URL("${server.baseUrl}/a.php"), URL("${server.baseUrl}/b.php")))
        assertEquals("${server.baseUrl}/page.php", activity.resolveTargetUrl(null, "page.php"))
        // A JSON argument with a url field wins over the page path; without one the path is
        // resolved against the base URL.
        assertEquals("https://x/y", activity.resolveTargetUrl("{\"url\":\"https://x/y\"}", "page.php"))
        assertSame(activity, tab.hostInterface)
    }

    @Test
    fun `the tab at a position is that tab's, whichever tabs were made, and back on its root leaves the app`() {
        activity.tabPage.openNativeSection("inbox")
        idleMain()
        // The inbox section opens as a web screen that becomes the activity's current web
        // fragment.
        assertSame(activity.getWebViewFragment(), activity.currentWebScreen)
        assertEquals("${server.baseUrl}/users-mailbox.php", shadowOf(activity.currentWebScreen.webView!!).lastLoadedUrl)
        activity.onBackPressed()
        idleMain()
        assertSame(activity.getWebViewFragment(), tab)
        activity.onBackPressed()
        // A second back, now on the tab's root, finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the native screen shown when the activity is made again stays shown, and back returns to the tab's page`() {
        val launch = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        launch.get().tabPage.openNativeSection("checklist")
        idleMain()
        var again = launch.recreate().get()
        idleMain()
        fun shown() = again.supportFragmentManager.fragments.filter { it.isVisible }
        // After recreation the checklist is the only visible fragment.
        assertEquals(listOf(ChecklistFragment::class.java), shown().map { it.javaClass })
        again.onBackPressed()
        idleMain()
        assertEquals(listOf(again.currentWebScreen), shown())
        again.tabPage.openNativeSection("home")
        idleMain()
        again = launch.recreate().get()
        idleMain()
        // A home section shown before recreation is restored as the activity's current fragment, a
        // HomeFragment.
        assertEquals(listOf(again.getFragment()), shown())
        assertTrue(again.getFragment() is homescreen.HomeFragment)
    }

    @Test
    fun `an activity restored in a new process shows the screen it showed alone, in its tab, and back goes down its stack`() {
        val launch = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleMain()
        launch.get().tabPage.openNativeSection("vendors")
        idleMain()
        val tabShown = launch.get().tabPosition
        val saved = android.os.Bundle()
        launch.saveInstanceState(saved).pause().stop().destroy()
        // A new process: the controller is made anew.
        org.koin.core.context.loadKoinModules(org.koin.dsl.module { single { PlannerDeepNavigationController() } })
        val again = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        idleMain()
        fun shown() = again.supportFragmentManager.fragments.filter { it.isVisible }
        assertEquals(listOf(VendorsFragment::class.java), shown().map { it.javaClass })
        // The restored activity keeps the tab position and selects the tab with the same id.
        assertEquals(tabShown to tabShown, again.tabPosition to again.selectedTabId)
        again.onBackPressed()
        idleMain()
        assertEquals(listOf(again.currentWebScreen), shown())
        // Back returns to the tab's page instead of leaving the app.
        assertFalse(again.isFinishing)
    }

    @Test
    fun `the helpers read one piece of the screen's state each and reach its view model`() {
        // Each helper wraps the fragment and reads one value when invoked.
        assertEquals(webView.url, CurrentUrlGetter(tab)())
        assertFalse(CanGoBackChecker(tab)())
        assertTrue(IsHomeChecker(tab)())
        assertTrue(IsCurrentScreenChecker(tab)())
        assertTrue(IsCurrentWebViewChecker(tab)(null))
        assertEquals(0, CurrentTabPositionGetter(tab)())
        assertFalse(IsMenuOpenChecker(tab)())
        assertFalse(IsSessionInactiveChecker(tab)())
        EventSender(tab)(-6, "refused", "${server.baseUrl}/y")
        idleMain()
        assertTrue(get<FlagStateSource>().errorEvents().value!!.peek().contains("refused"))
        UrlOpener(tab)("https://other.example/")
        idleMain()
        assertEquals("https://other.example/", started.dataString)
        // The provider built from the tab returns the tab's existing presenter.
        assertSame(vm, ViewModelProvider(tab, null, { tab }, null, FragmentParametersProvider(tab))())
        assertEquals(listOf(tab), WebFragmentMapper().toWebFragments(listOf(tab)))
    }
}
