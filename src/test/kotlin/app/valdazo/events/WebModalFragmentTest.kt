/*
 * Tests WebModalFragment as MainActivity opens it for a URL given in the launch intent: the page
 * it loads, the headers it adds from flags and preferences, the JavaScript bridge it registers,
 * and how toolbar and bridge events close it. activity, modal, webView and bridge are chained lazy
 * values, so the activity is built only when a test first touches one of them, and tests set flags
 * and preferences before that. Bridge events go through FlagStateSource, whose event values the
 * tests read back.
 */
package app.valdazo.events

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebView
import android.widget.TextView
import app.design.Colors
import app.design.Icons
import app.events.ToastConfig
import app.events.ToastType
import app.flags.FlagStateSource
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalSymeTecListener
import flags.FlagSystemManager
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import resources.R
import testing.AppTest

class WebModalFragmentTest : AppTest() {

    /**
     * Lazy because the server's base URL can be read only after setup.
     */
    private val url by lazy { "${server.baseUrl}/messages-vendors.php" }
    private val activity by lazy {
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(MainActivity.EXTRA_URL, url)).setup().get()
    }
    /**
     * A getter, so it reads null once the modal is gone.
     */
    private val modal get() = activity.supportFragmentManager.findFragmentByTag("WebModalFragment") as WebModalFragment?
    private val webView by lazy { modal!!.requireView().findViewById<WebView>(R.id.webView)!! }
    /**
     * The bridge is the object registered on the web view under that name.
     */
    private val bridge by lazy { shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerModalSymeTecListener }

    @Test
    fun `the URL a notification opens shows in the modal with the product's headers and the modal bridge`() {
        // Set before webView is first read, which is what builds the activity, so the modal loads
        // with this experiment.
        get<FlagSystemManager>().experiments["exp1"] = "B"
        get<PreferencesProvider>().putString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", value = "42")
        idleMain()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        // Experiments are sent as name:variant, and the geo preference id as its stored value.
        assertEquals("exp1:B" to "42", headers["x-app-exp"] to headers["x-app-pref-geo-ip-id"])
        assertTrue(modal!!.isVisible)
    }

    @Test
    fun `the modal made again after a rotation loads its page with the product's headers`() {
        get<FlagSystemManager>().experiments["exp1"] = "B"
        val launch = Robolectric.buildActivity(MainActivity::class.java).setup()
        launch.get().openUrl(url)
        idleMain()
        // The recreated activity restores the modal by its tag, and the modal must load its page
        // again with the same headers.
        val again = launch.recreate().get().supportFragmentManager.findFragmentByTag("WebModalFragment")!!
        idleMain()
        val view = again.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals(url to "exp1:B", shadowOf(view).lastLoadedUrl to shadowOf(view).lastAdditionalHttpHeaders["x-app-exp"])
    }

    @Test
    fun `the web view's callbacks go to the listener the modal is given`() {
        val seen = mutableListOf<String?>()
        val listener = object : WebViewListener {
            override fun onPageStarted(view: WebView, urlString: String?, favicon: Bitmap?) { seen += urlString }
            override fun shouldOverrideUrlLoading(view: WebView, urlString: String?) = true.also { seen += "override $urlString" }
            override fun onReceivedTitle(view: WebView, title: String?) { seen += title }
        }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Opened directly with its own listener and tag, to see that the callbacks reach that
        // listener.
        WebModalFragment.newInstance(url, webViewListener = listener, experiments = { "" }).show(host.supportFragmentManager, "m")
        idleMain()
        val view = host.supportFragmentManager.findFragmentByTag("m")!!.requireView().findViewById<WebView>(R.id.webView)!!
        // The callbacks are fired through the shadow's clients, as the web view would fire them.
        shadowOf(view).webViewClient.onPageStarted(view, url, null)
        shadowOf(view).webChromeClient!!.onReceivedTitle(view, "Messages")
        assertEquals(listOf(url, "Messages"), seen)
    }

    @Test
    fun `the toolbar's close item closes the modal`() {
        idleMain()
        // Triggers the close item as a menu action.
        modal!!.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_close, 0)
        idleMain()
        assertNull(modal)
    }

    @Test
    fun `page closed and the vendors-sent toast reach the app state, which closes the modal and shows the toast`() {
        get<FlagSystemManager>().flags["isNativeInboxPelraNixBannerEnabled"] = true
        idleMain()
        bridge.showToast("inboxMessagesVendorsSent", "Messages sent")
        idleMain()
        // With the flag on, the vendors-sent toast becomes a custom toast config and is also shown
        // as a snackbar.
        val toast = ToastConfig(ToastType.CUSTOM, Colors.customToastBackground, Colors.customToastText, Icons.customToastIcon, "Messages sent", true)
        assertEquals(toast, get<FlagStateSource>().toastEvents().value!!.peek())
        assertEquals("Messages sent", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())

        // pageClosed becomes a true event and closes the modal.
        bridge.pageClosed()
        idleMain()
        assertEquals(true, get<FlagStateSource>().pageClosedEvents().value!!.peek())
        assertNull(modal)
    }

    @Test
    fun `other toasts, and any toast while the flag is off, are dropped`() {
        get<FlagSystemManager>().flags["isNativeInboxPelraNixBannerEnabled"] = false
        idleMain()
        // This toast is dropped because the flag is off; the next one is dropped for its type,
        // even though the flag is then on.
        bridge.showToast("inboxMessagesVendorsSent", "Messages sent")
        idleMain()
        get<FlagSystemManager>().flags["isNativeInboxPelraNixBannerEnabled"] = true
        bridge.showToast("other", "Hi")
        idleMain()
        assertNull(get<FlagStateSource>().toastEvents().value)
    }
}
