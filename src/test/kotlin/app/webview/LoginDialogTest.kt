/*
 * Checks the login dialog that MainActivity's loginDialogManager shows: which page it loads, how
 * calls from the page through the JavaScript interface androidAppUsersProxy drive it, and how its
 * web view and chrome clients handle errors, fonts, geolocation and height. Each test opens the
 * dialog with show(), which records the host's three callbacks as strings in calls, so a test can
 * check which ones fired and in what order. The dialog, web view and bridge getters look up the
 * latest dialog shown through ShadowDialog each time, so show() must have run first.
 */
package app.webview

import android.content.DialogInterface
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.GeolocationPermissions
import androidx.appcompat.widget.Toolbar
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.listeners.GpPlannerLoginSymeTecListener
import config.EndpointsConfig
import keyboard.KeyboardUtils
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.ContentViewProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import resources.R
import testing.AppTest
import testing.webRequest

class LoginDialogTest : AppTest() {

    /**
     * Lazy, so the activity is only built when a test first uses it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val calls = mutableListOf<String>()
    private val dialog get() = ShadowDialog.getLatestDialog() as LoginDialog
    private val webView get() = dialog.findViewById<TkwwWebView>(R.id.webView)!!
    private val bridge get() = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerLoginSymeTecListener

    /**
     * Arguments go in the order: logged-in callback, closed callback, cancel listener, sign-up
     * flag.
     */
    private fun show(signup: Boolean = false) = activity.loginDialogManager.show(
        { calls += "logged" }, { calls += "closed" }, DialogInterface.OnCancelListener { calls += "cancelled" }, signup
    )

    @Test
    fun `the login page shows, and its first session result logs the user in and closes it once`() {
        show()
        assertTrue(activity.loginDialogManager.isShowing())
        assertEquals(get<EndpointsConfig>().loginUrl(), shadowOf(webView).lastLoadedUrl)
        bridge.onVerificaComSessionResult("false")
        // "false" logs nobody in; of the two "true" results only the first counts, so calls holds
        // one "logged" and the dialog closes.
        bridge.onVerificaComSessionResult("true")
        bridge.onVerificaComSessionResult("true")
        idleMain()
        assertEquals(listOf("logged"), calls)
        assertFalse(activity.loginDialogManager.isShowing())
    }

    @Test
    fun `the sign-up page shows, and its close button tells the host the user closed it`() {
        show(signup = true)
        assertEquals(get<EndpointsConfig>().signupUrl(), shadowOf(webView).lastLoadedUrl)
        // Fires the toolbar's close item as a tap would; the host hears "closed" and then the
        // cancel listener.
        dialog.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_close, 0)
        idleMain()
        assertEquals(listOf("closed", "cancelled"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun `the page's title, tracking, reload, links and post-signup layer are handled`() {
        show()
        bridge.titleChanged("Log in")
        bridge.trackNative("login", "ga('login')")
        bridge.openLink("/go/terms.php")
        idleMain()
        assertEquals("Log in", dialog.findViewById<Toolbar>(R.id.toolbar)!!.title)
        // The script from trackNative is run in AnalyticsUtils' tracking web view, not in the
        // dialog's own web view.
        assertEquals("ga('login')", shadowOf(get<AnalyticsUtils>().trackingWebView).lastEvaluatedJavascript)
        // The link's HEAD request redirects; the dialog loads where it leads.
        val deadline = System.currentTimeMillis() + 5_000
        // The redirect is followed off the main thread over the network, so this polls for up to 5
        // s, running the main looper every 20 ms so the posted load can happen.
        while (shadowOf(webView).lastLoadedUrl != "${server.baseUrl}/terms.php" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMain()
        }
        assertEquals("${server.baseUrl}/terms.php", shadowOf(webView).lastLoadedUrl)
        // Reload stays on the page reached through the redirect.
        bridge.reload()
        idleMain()
        assertEquals("${server.baseUrl}/terms.php", shadowOf(webView).lastLoadedUrl)
        bridge.showPostSignupLayer("Ana")
        idleMain()
        // The post-signup layer opens as a WebModalFragment on the activity.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("WebModalFragment"))
    }

    @Test
    fun `geolocation is granted to the login page's origin alone`() {
        show()
        val granted = mutableMapOf<String, Boolean>()
        val callback = GeolocationPermissions.Callback { origin, allow, _ -> granted[origin] = allow }
        // The same callback records both prompts, so the map shows true only for the login
        // server's origin and false for any other.
        shadowOf(webView).webChromeClient!!.onGeolocationPermissionsShowPrompt(server.baseUrl, callback)
        shadowOf(webView).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://other.test", callback)
        assertEquals(mapOf(server.baseUrl to true, "https://other.test" to false), granted)
    }

    @Test
    fun `a failed image leaves the login form up, and the fonts the page asks for come from the app`() {
        show()
        val client = shadowOf(webView).webViewClient
        // A 404 for an image does not bring up the connection error view.
        client.onReceivedHttpError(webView, webRequest("${server.baseUrl}/images/gone.png", false), WebResourceResponse("text/plain", "utf-8", 404, "Not Found", emptyMap(), null))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.connectionErrorView)!!.visibility)
        // Fetches the real login page and collects each /assets/fonts/ path, cut at the next quote
        // or closing parenthesis.
        val page = OkHttpClient().newCall(Request.Builder().url(get<EndpointsConfig>().loginUrl()).build()).execute().body!!.string()
        val fonts = Regex("/assets/fonts/[^'\")]+").findAll(page).map { it.value }.toList()
        assertTrue(fonts.isNotEmpty())
        // Each font request must come back as a response whose stream has at least one byte
        // (read() returns -1 only at end of stream); a null response throws on !!, and the font
        // path is the failure message.
        fonts.forEach { font -> assertTrue(font, client.shouldInterceptRequest(webView, webRequest(server.baseUrl + font, false))!!.data.read() >= 0) }
    }

    @Test
    fun `the web view's height is the room the keyboard leaves, less the toolbar while it shows`() {
        show()
        val available = get<KeyboardUtils>().getAvailableHeight(ContentViewProvider.getContentView())
        val offset = activity.resources.getDimensionPixelSize(R.dimen.web_height_offset)
        // While the toolbar shows, the web view gets the height the keyboard leaves minus
        // web_height_offset; hiding the action bar gives it the full height.
        assertEquals(available - offset, webView.layoutParams.height)
        dialog.hideActionBar()
        assertEquals(available, webView.layoutParams.height)
    }
}
