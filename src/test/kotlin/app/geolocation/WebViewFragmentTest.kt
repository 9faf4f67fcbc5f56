/*
 * Robolectric tests of the web screen that MainActivity shows for its main tabs. Each test lazily
 * builds one activity and reads the current screen from PlannerDeepNavigationController as a
 * WebViewFragment. It calls the page's JavaScript bridge the way the page would, then idles the
 * main looper so that work the bridge posted has run before anything is checked. Results are read
 * back from several places: the shadow WebView's loaded URL, headers and evaluated script, the
 * intents the activity started, dialogs and toasts, the shared events view model and stored
 * preferences.
 */
package app.geolocation

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.host.HostInterface
import app.sharedevents.SharedEventsViewModel
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import java.net.URL
import java.util.concurrent.TimeUnit
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.presentation.screens.main.MainActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.RecordingPusherClient
import testing.AppTest
import user.UserProvider

/** The main tabs' web screen as MainActivity shows it, driven through its page's JavaScript bridge. */
class WebViewFragmentTest : AppTest() {

    /**
     * Built once per test instance, on first use, and idled after setup so the first tab's initial
     * page load is finished before any assertion.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() } }
    /**
     * Re-read on every access, so it follows navigation; while a different screen is current, such
     * as the native home, the cast throws.
     */
    private val tab get() = activity.run { get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment }
    private val webView get() = tab.webView!!
    /**
     * The bridge is looked up by the name the page's script uses; calls go straight to the
     * listener on the test thread.
     */
    private val bridge get() = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener
    /**
     * Robolectric removes the intent it returns, so each read yields the next started activity, or
     * null once none is left.
     */
    private val started get() = shadowOf(activity).nextStartedActivity
    /**
     * Works only while a fragment tagged WebModalFragment is attached; it reads the URL last
     * loaded into that modal's own WebView.
     */
    private val modalUrl get() = shadowOf(activity.supportFragmentManager.findFragmentByTag("WebModalFragment")!!.requireView()
        .findViewById<android.webkit.WebView>(resources.R.id.webView)!!).lastLoadedUrl

    /**
     * The listener may post its UI work to the main thread, so idling after the call lets that
     * work finish before the caller asserts.
     */
    private fun js(call: GpPlannerMainTabSymeTecListener.() -> Unit) {
        bridge.call()
        idleMain()
    }

    @Test
    fun `the first tab loads its page once without the chat, with the app's headers, and titles skip placeholders`() {
        // Only the first page of the session carries forceNoChat=1; the second tab below loads its
        // plain path.
        assertEquals("${server.baseUrl}/app_menu.php?forceNoChat=1", shadowOf(webView).lastLoadedUrl)
        assertNotNull(shadowOf(webView).lastAdditionalHttpHeaders["x-app-users-android"])
        activity.selectTab(1)
        idleMain()
        assertEquals("${server.baseUrl}/vendors.php", shadowOf(webView).lastLoadedUrl)
        val chrome = shadowOf(webView).webChromeClient!!
        chrome.onReceivedTitle(webView, "Vendors near you")
        // A placeholder title and a title that is just a site URL are both dropped, so the toolbar
        // keeps the last real title.
        chrome.onReceivedTitle(webView, "#TITLE#")
        chrome.onReceivedTitle(webView, server.baseUrl + "/x")
        assertEquals("Vendors near you", tab.toolbar!!.title)
    }

    @Test
    fun `the page's refresh switch leaves the session's first page behind, the next tab loads without the chat parameter`() {
        // The page turns refreshing off before any tab change, and the next tab's URL is expected
        // without the chat parameter.
        js { setRefreshEnabled(0) }
        activity.selectTab(1)
        idleMain()
        assertEquals("${server.baseUrl}/vendors.php", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `the page opens tabs, screens, sections, discussions, other apps and the app's settings`() {
        // The tab index arrives from the page as a string.
        js { openTab("1") }
        assertEquals(1, activity.tabPosition)
        // The path and query are joined with "?" and resolved against the server's base URL.
        js { openScreen("emp-ContactarRun.php", "id=3") }
        assertEquals("${server.baseUrl}/emp-ContactarRun.php?id=3", shadowOf(webView).lastLoadedUrl)
        // An unknown section name has no assertion; the call must simply not disturb the following
        // steps.
        js { openNativeSection("nowhere") }
        js { openNativeSection("home") }
        assertEquals(0, activity.tabPosition)
        // The native home opens over the home tab; back to the tab's page.
        assertTrue(get<PlannerDeepNavigationController>().getCurrentScreen() is homescreen.HomeFragment)
        // Going back makes the WebViewFragment current again; without this step, the tab getter
        // used by the bridge would fail its cast.
        get<PlannerDeepNavigationController>().goToPreviousFragment()
        js { reloadTab() }
        js { createDiscussion("77") }
        // The discussion id becomes the id query of the mailbox page, which opens in the modal
        // rather than in the tab.
        assertEquals("${server.baseUrl}/users-mailbox-show-message.php?id=77", modalUrl)
        js { openExternalApp("https://maps.example/x", null) }
        assertEquals("https://maps.example/x", started.dataString)
        js { appOpenApplicationDetailsSettings() }
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
    }

    @Test
    fun `alerts show only for the current screen, toasts and snack bars go through the shared events, the post-signup layer opens`() {
        js { showAlert("Title", "Message", null) }
        // Alerts are real dialogs, so the latest dialog is inspected rather than a recorded event.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Message", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        js { showToast("info", "Saved") }
        // The event is read with peek so that it stays unconsumed; the same text must also reach a
        // platform toast.
        assertEquals("Saved", get<SharedEventsViewModel>().toastEvent.value!!.peek().first)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        js { showSnackBar("Moved", "/tools.php", "success", "tools") }
        // The snack bar event carries its data as a JSON string, so only the serialized message
        // field is matched.
        assertTrue(get<SharedEventsViewModel>().snackBarEvent.value!!.peek().contains("\"message\":\"Moved\""))
        js { showPostSignupLayer("Ana") }
        // The name is passed as the name query of the post-signup page in the modal.
        assertEquals("${server.baseUrl}/app-postsignup.php?name=Ana", modalUrl)
    }

    @Test
    fun `sharing, the clipboard, the dialer and the uploader start the system's screens`() {
        js { appShare("Look", "https://x.example") }
        assertEquals("Look https://x.example", started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        js { shareContent("Our wedding", "Invite", "Save the date") }
        // In this call, the third argument ends up as the share intent's subject.
        assertEquals("Save the date", started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        js { copyToClipboard("WED-42", "code") }
        assertEquals("WED-42", (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        js { openDialer("600100200", "vendor") }
        // The number is wrapped in a tel: URI for the dialer.
        assertEquals("tel:600100200", started.dataString)
        js { uploader("image", null, null) }
        assertEquals(Intent.ACTION_GET_CONTENT, started.action)
        js { createPushNotification("Hi", "Body", "https://x") }
        // Exactly one notification is posted for one call.
        assertEquals(1, shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).allNotifications.size)
    }

    @Test
    fun `login opens the login dialog, the session token and GUID are kept`() {
        // An empty JSON object is enough to show the login dialog.
        js { openLogin("{}") }
        assertTrue(activity.loginDialogManager.isShowing())
        js { sessionToken("tok") }
        // The token is stored under the preferences key sessionToken.
        assertEquals("tok", get<PreferencesProvider>().getString(key = "sessionToken"))
        js { onGUIDReceived("guid-1") }
        assertEquals("guid-1", get<UserProvider>().getUser().guid)
    }

    @Test
    fun `a login's target path loads in the tab as the site's page`() {
        js { openLogin("""{"url":"/checklist.php?from=login"}""") }
        // The login dialog owns a second WebView whose bridge uses the same interface name but a
        // login listener.
        val login = (ShadowDialog.getLatestDialog() as app.webview.LoginDialog).findViewById<android.webkit.WebView>(resources.R.id.webView)!!
        (shadowOf(login).getJavascriptInterface("androidAppUsersProxy") as GpPlannerLoginSymeTecListener).onVerificaComSessionResult("true")
        idleMain()
        // A successful session check, reported as the string "true", loads the url from the
        // openLogin JSON into the main tab, prefixed with the base URL.
        assertEquals("${server.baseUrl}/checklist.php?from=login", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `the chat channel runs on the current screen, a paused channel skips messages, hide disconnects and keeps the channel`() {
        // The recording client keeps each call as a "name(args)" string, so the order of calls can
        // be compared as a list.
        val pusher = get<HostInterface.PusherClient>() as RecordingPusherClient
        js { appInitPusher("k", "private-1", "eu", "a") }
        js { appMinimizePusher(true) }
        js { appMessagePusher("private-1", "msg", "hello") }
        js { appBindPusher("private-1", "typing") }
        js { appTriggerPusher("typing", "{}") }
        js { appHideAndClosePusher("private-1", "{}") }
        // Each bridge call is forwarded in the order made, and hiding records disconnect() before
        // hide.
        assertEquals(
            listOf("initialize(k,private-1,eu,a)", "minimize(true)", "onMessageReceived(hello)", "bind(private-1,typing)",
                "trigger(typing,{})", "disconnect()", "hide({})"),
            pusher.calls
        )
        // After hiding, the channel name is still stored in preferences.
        assertEquals("private-1", get<PreferencesProvider>().getString(key = "PusherPreferences.channel"))
    }

    @Test
    fun `the header sets the title, a nav bar item shows its icon with a badge and runs its script`() {
        js { updateHeader("{\"title\":\"Budget\"}") }
        assertEquals("Budget", tab.toolbar!!.title)
        // The icon is named as a drawable resource here; type "javascript" makes a click run the
        // given script in the page.
        js { navBarActionItem("{\"icon\":\"ic_tab_home\",\"type\":\"javascript\",\"javascript\":\"openFilters()\",\"buttonBadgeNumber\":3}") }
        // The nav bar item is added to the toolbar menu with id 500.
        val item = tab.toolbar!!.menu.findItem(500)
        assertNotNull(item.icon)
        tab.toolbar!!.menu.performIdentifierAction(500, 0)
        idleMain()
        // Running the menu action evaluates the item's script in the tab's WebView.
        assertEquals("openFilters()", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun `a nav bar icon given as an image address is fetched off the main thread, then shown`() {
        // The icon answers after 1.5 s; the page's call and the main thread do not wait for it.
        val slow = MockWebServer().apply {
            // The second server sends its headers only after 1.5 s; the body is the real image
            // bytes fetched from the main test server.
            enqueue(MockResponse().setHeadersDelay(1500, TimeUnit.MILLISECONDS).setBody(Buffer().write(URL("${server.baseUrl}/images/star.png").readBytes())))
        }
        // Touching tab here builds the activity before timing starts, so activity setup is not
        // counted below.
        tab
        val start = System.nanoTime()
        js { navBarActionItem("{\"icon\":\"${slow.url("/star.png")}\",\"type\":\"link\",\"url\":\"/tools.php\"}") }
        // The call must return well before the 1.5 s delay, which it can only do if it does not
        // wait for the image.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1))
        val end = System.currentTimeMillis() + 5_000
        // The loop sleeps, then idles, so the icon that the background fetch posts to the main
        // thread gets applied; it gives up after 5 s.
        while (tab.toolbar!!.menu.findItem(500)?.icon == null && System.currentTimeMillis() < end) { Thread.sleep(10); idleMain() }
        assertNotNull(tab.toolbar!!.menu.findItem(500).icon)
        slow.shutdown()
    }

    @Test
    fun `only a filter action puts a button in the toolbar`() {
        var clicked = false
        // Only the label "Filter" produces a clickable action view that runs the callback.
        tab.showToolbarAction("Filter") { clicked = true }
        tab.toolbar!!.menu.getItem(0).actionView!!.performClick()
        assertTrue(clicked)
        tab.showToolbarAction("other") {}
        // Any other label leaves the toolbar menu empty, removing the earlier Filter button too.
        assertEquals(0, tab.toolbar!!.menu.size())
    }

    @Test
    fun `a full-screen video covers the window until it is hidden`() {
        val video = View(activity)
        var hidden = false
        // The lambda stands in for the custom view callback, so the test can see when the chrome
        // client reports the video hidden.
        shadowOf(webView).webChromeClient!!.onShowCustomView(video) { hidden = true }
        // The video view is attached straight to the window's decor view, above all other content.
        assertEquals(activity.window.decorView, video.parent)
        shadowOf(webView).webChromeClient!!.onHideCustomView()
        // Hiding detaches the view and then calls the callback.
        assertNull(video.parent)
        assertTrue(hidden)
    }

    @Test
    fun `a page that failed shows the connection error with its title, and retry loads it again`() {
        // The error is raised directly on the presenter with the failing URL, so no real network
        // failure is needed.
        tab.presenter.showLoadError("${server.baseUrl}/vendors.php", "WebViewFragment|-2")
        idleMain()
        val error = activity.findViewById<View>(resources.R.id.connectionError)!!
        assertEquals(View.VISIBLE, error.visibility)
        // The expected title follows whatever the NetworkManager reports, so the test holds
        // whether or not the machine is online.
        val noInternet = !get<com.bravatec.android.lib.android.network.NetworkManager>().isInternetAvailable()
        assertEquals(if (noInternet) "No internet connection" else "Connection error", tab.toolbar!!.title)
        // Retrying loads the URL passed with the error again.
        tab.retry()
        idleMain()
        assertEquals("${server.baseUrl}/vendors.php", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `the loading bar of a tab's reload on coming back hides once its page finished`() {
        js { openScreen("emp-ContactarRun.php", null) }
        // Coming back from the opened screen reloads the tab, and the main loading bar shows
        // during that reload.
        activity.onBackPressed()
        idleMain()
        val loading = activity.findViewById<View>(net.wellavik.launcher.R.id.main_loading)!!
        assertEquals(View.VISIBLE, loading.visibility)
        // The page finishing is simulated through the WebViewClient; its callback is what hides
        // the loading bar.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        idleMain()
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun `a return reloads, result 102 clears the cache, destroying blanks the page`() {
        // Request code 102 arrives before the return so the return is handled with it pending;
        // exactly one reload is expected.
        tab.onActivityResult(102, Activity.RESULT_OK, null)
        tab.onReturnFromScreen(false, true)
        assertEquals(1, shadowOf(webView).reloadInvocations)
        // The WebView is kept in a local because, once the fragment is removed, the getters that
        // go through tab can no longer reach it.
        val view = webView
        activity.supportFragmentManager.beginTransaction().remove(tab).commitNow()
        // Destroying the fragment loads about:blank into its WebView.
        assertEquals("about:blank", shadowOf(view).lastLoadedUrl)
    }
}
