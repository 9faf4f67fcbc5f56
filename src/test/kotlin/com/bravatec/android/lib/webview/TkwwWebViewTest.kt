/*
 * Prepares TkwwWebView instances for a GpPlannerType and follows three paths. First, a JavaScript
 * bridge call becomes a typed event that the host gets on the main thread. Second, loads carry the
 * product's headers and an optional referer. Third, the platform's WebViewClient and
 * WebChromeClient calls reach the config's callbacks. The prepare helper makes every callback add
 * a label to calls, so the last test can compare the order in which they fire. JUnit makes a new
 * instance per test, so webView and calls start empty in each.
 */
package com.bravatec.android.lib.webview

import android.os.Looper
import android.view.View
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import app.symetec.events.AppClosePusher
import app.valdazo.events.ModalEvent
import app.valdazo.events.ModalEventParser
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import com.bravatec.android.lib.webview.js.listeners.GpPlannerModalSymeTecListener
import net.wellavik.launcher.utils.JsEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import testing.webRequest
import org.robolectric.Shadows.shadowOf

class TkwwWebViewTest : AppTest() {

    private val root = "https://planner.test/home"
    private val webView = TkwwWebView(RuntimeEnvironment.getApplication())
    /**
     * The three lambdas are read when headers are built. They give the connection type,
     * experiments and geo IP id headers, as WebViewTypesTest shows.
     */
    private val type = GpPlannerType("8.25.3", null, { "wifi" }, { "exp=1" }, { "42" })
    /**
     * Each config callback adds a label here, so the order of the platform's calls can be checked
     * as one list.
     */
    private val calls = mutableListOf<String>()

    /**
     * shouldOverrideUrlLoading hands the URL to the default loader it is given, which is why an
     * override ends in a load carrying the product's headers. onShowCustomView hides the view at
     * once through the client passed in, so "show" is always followed by "hide".
     */
    private fun prepare(bridge: SymeTecEvent.GpPlanner, received: MutableList<SymeTecEvent>) = webView.prepare(
        TkwwWebViewConfig(
            root, type, TkwwWebViewConfig.Settings("planner-ua") { calls += "ua updated" },
            TkwwWebViewConfig.WebViewClient(
                onPageStarted = { url, _ -> calls += "started $url" },
                shouldOverrideUrlLoading = { url, default, _ -> default(url!!) },
                onPageFinished = { url -> calls += "finished $url" },
                onNewLink = { url, _ -> calls += "new link $url" },
                onPageLoaded = { calls += "loaded" }
            ),
            TkwwWebViewConfig.WebChromeClient(
                onShowCustomView = { _, _, client -> calls += "show"; client.onHideCustomView() },
                onHideCustomView = { calls += "hide" }
            )
        ),
        TkwwSymeTecConfig(bridge) { received += it }
    )

    @Test
    fun `a prepared view carries the bridge under its name and a page's call reaches the host as a typed event`() {
        val received = mutableListOf<SymeTecEvent>()
        prepare(SymeTecEvent.GpPlanner.CHAT_BOT, received)
        // The bridge is registered under the product's legacy name, androidAppUsersProxy, and for
        // CHAT_BOT it is the chatbot listener.
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerChatbotSymeTecListener

        // The page calls in on the bridge's own thread; the host hears it on the main thread.
        Thread { bridge.appClosePusher(2, true) }.apply { start(); join() }
        // Nothing has arrived yet because the event is posted to the main looper, which only runs
        // on the next line.
        assertTrue(received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // JsEventHandler turns the raw event into an AppClosePusher with the same two arguments.
        assertEquals(AppClosePusher(2, true), get<JsEventHandler>().handle(received.single()))

        val modal = TkwwWebView(RuntimeEnvironment.getApplication())
        // This view gets only the root and the type, with no client callbacks. For MODAL it still
        // registers a listener under the same bridge name.
        modal.prepare(TkwwWebViewConfig(root, type), TkwwSymeTecConfig(SymeTecEvent.GpPlanner.MODAL) { received += it })
        (shadowOf(modal).getJavascriptInterface("androidAppUsersProxy") as GpPlannerModalSymeTecListener)
            .showToast("inboxMessagesVendorsSent", "Sent")
        shadowOf(Looper.getMainLooper()).idle()
        // ModalEventParser turns the last event received back into ShowToast with the key and text
        // that were passed.
        assertEquals(ModalEvent.ShowToast("inboxMessagesVendorsSent", "Sent"), get<ModalEventParser>().parse(received.last()))
    }

    @Test
    fun `loads carry the product's headers, a referer when given, and report the user agent`() {
        prepare(SymeTecEvent.GpPlanner.MAIN_TAB, mutableListOf())
        // Preparing the view turns on JavaScript and DOM storage.
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        val agents = mutableListOf<String>()
        var prepared: WebView? = null

        // The first callback gets the view itself and the second gets the user agent set in the
        // config.
        webView.loadUrl("$root?forceNoChat=1", { prepared = it }, { agents += it })
        assertEquals(webView, prepared)
        assertEquals(listOf("planner-ua"), agents)
        assertEquals("$root?forceNoChat=1", shadowOf(webView).lastLoadedUrl)
        // The geo IP header comes from the type's lambda at load time.
        assertEquals("42", shadowOf(webView).lastAdditionalHttpHeaders["x-app-pref-geo-ip-id"])
        // The root with a query added still counts as home. The vendors page below does not.
        assertTrue(webView.isHome())

        webView.loadUrlWithReferer("https://planner.test/vendors", root, {}, {})
        // The referer is sent next to the product's own headers, which are still present.
        assertEquals(root, shadowOf(webView).lastAdditionalHttpHeaders["Referer"])
        assertEquals("8.25.3", shadowOf(webView).lastAdditionalHttpHeaders["x-app-users-android"])
        assertFalse(webView.isHome())
    }

    @Test
    fun `the platform's client calls reach the config's callbacks`() {
        prepare(SymeTecEvent.GpPlanner.MAIN_TAB, mutableListOf())
        // This is the client that prepare installed on the view.
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, "https://planner.test/a", null)
        client.onPageFinished(webView, "https://planner.test/a")
        // true means the view handled the URL itself, and the default loader called by the config
        // then loaded it with the connection header.
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("https://planner.test/b")))
        assertEquals("https://planner.test/b", shadowOf(webView).lastLoadedUrl)
        assertEquals("wifi", shadowOf(webView).lastAdditionalHttpHeaders["x-app-connection-type"])
        shadowOf(webView).webChromeClient.onShowCustomView(View(webView.context), null)
        // "ua updated" comes from prepare, before any page event. "started" is followed by "new
        // link" for the same URL, and "finished" by "loaded".
        assertEquals(
            listOf("ua updated", "started https://planner.test/a", "new link https://planner.test/a",
                "finished https://planner.test/a", "loaded", "show", "hide"),
            calls
        )
    }
}
