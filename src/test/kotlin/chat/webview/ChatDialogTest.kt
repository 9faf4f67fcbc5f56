/*
 * Drives MainActivity's chat dialog under Robolectric and checks it through the shadow of its web
 * view: the page and headers it loads, the javascript it evaluates, how it handles keys, and what
 * the page's calls into the app change. The lazy properties form a chain from activity to chat,
 * web view, shadow and bridge. The first one a test touches builds everything before it, and each
 * build idles the main looper first. Singletons fetched with get let a test read what a bridge
 * call changed elsewhere in the app.
 */
package chat.webview

import android.view.KeyEvent
import android.webkit.WebView
import app.flags.FlagStateSource
import chatbot.BotSettings
import chatbot.ChatStatusManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.js.listeners.GpPlannerChatbotSymeTecListener
import messaging.ChatManager
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import resources.R
import testing.AppTest
import testing.tabPage

class ChatDialogTest : AppTest() {

    /**
     * setup takes the activity through create, start and resume. Idling afterwards lets work
     * posted during startup finish before anything is read.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() } }
    /** The chat, as a tab's page opens it. */
    private val chat by lazy { activity.tabPage.openConcierge("a.png", null).also { idleMain() }.let { activity.chatDialog } }
    private val webView by lazy { chat.findViewById<TkwwWebView>(R.id.webviewChat)!! }
    private val page by lazy { shadowOf(webView) }
    /**
     * This is the object the page registered under the name its script calls. Calling its methods
     * here does what a call from the chat page's script would do.
     */
    private val bridge by lazy { page.getJavascriptInterface("androidAppUsersProxy") as GpPlannerChatbotSymeTecListener }

    /**
     * Returns whether the dialog consumed the key event.
     */
    private fun key(action: Int, code: Int) = chat.dispatchKeyEvent(KeyEvent(action, code))

    @Test
    fun `the chat loads its page with the headers, opens the chat when loaded, and back minimizes and closes once`() {
        assertTrue(chat.isShowing)
        assertEquals("${server.baseUrl}/app-chat.php", page.lastLoadedUrl)
        assertEquals(get<NetworkManager>().getConnectionType(), page.lastAdditionalHttpHeaders["x-app-connection-type"])
        // Finishing the load is signalled through the client the web view registered. That is the
        // point where the chat asks the page to open its chat.
        page.webViewClient.onPageFinished(webView, page.lastLoadedUrl)
        assertEquals("try {mobile_appusers_openPusherChat();} catch(err) {}", page.lastEvaluatedJavascript)

        // Other keys are not consumed. Back-down is consumed but leaves the dialog showing, and
        // only the back-up event closes it.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(chat.isShowing)
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        assertFalse(chat.isShowing)
        // Closing with back also tells the page to minimize its chat.
        assertEquals("PusherManager.forzeMinimizeChat();", page.lastEvaluatedJavascript)

        // A reload with logout also clears the web view's history.
        chat.reload(logout = true)
        assertTrue(page.wasClearHistoryCalled())
    }

    @Test
    fun `a page's openConcierge shows the chat and runs its javascript there, the chat page's too`() {
        activity.tabPage.openConcierge("a.png", "openConcierge('vendor')")
        idleMain()
        assertTrue(activity.chatDialog.isShowing)
        assertEquals("openConcierge('vendor')", page.lastEvaluatedJavascript)
        bridge.openConcierge("a.png", "PusherManager.open();")
        idleMain()
        assertEquals("PusherManager.open();", page.lastEvaluatedJavascript)
    }

    @Test
    fun `a link off the chat reloads the chat, closes it and opens the link in the app`() {
        val link = "${server.baseUrl}/vendors.php"
        page.webViewClient.onPageStarted(webView, "${server.baseUrl}/app-chat.php", null)
        assertTrue(chat.isShowing)
        page.webViewClient.onPageStarted(webView, link, null)
        idleMain()
        assertFalse(chat.isShowing)
        assertEquals("${server.baseUrl}/app-chat.php", page.lastLoadedUrl)
        val modal = activity.supportFragmentManager.findFragmentByTag("WebModalFragment")!!
        assertEquals(link, shadowOf(modal.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun `the chat page's calls reach the chat bubble, the chatbot setting, the logged state and tracking`() {
        // The trigger call followed by the minimize call must merge into a single bubble state
        // holding the message, avatar, globe flag and the three pending messages.
        bridge.appTriggerPusher("Hello", "a.png", true)
        bridge.appMinimizePusher(3, true)
        idleMain()
        assertEquals(
            ChatManager.Bubble(active = true, shown = true, pendingMessages = 3, hasActiveConversations = true, message = "Hello", avatar = "a.png", showGlobe = true),
            get<ChatManager>().bubble.value
        )
        // Hiding sets shown to false, and the javascript call stores its script on the bubble.
        bridge.appHideAndClosePusher(1)
        bridge.appRunJavascriptPusher("go()", null)
        idleMain()
        assertEquals(false to "go()", get<ChatManager>().bubble.value!!.let { it.shown to it.javascript })
        bridge.appDeactivatePusher()
        bridge.chatBotCanBeShownFromBackend(true)
        bridge.isLogged("true")
        bridge.trackNative("click", "ga('send')")
        idleMain()

        // Deactivating resets the bubble to its default value.
        assertEquals(ChatManager.Bubble(), get<ChatManager>().bubble.value)
        assertTrue(get<PreferencesProvider>().getBoolean(key = "PREFERENCE_KEY_CHATBOT_CAN_BE_SHOWN_"))
        // The page has a session the app doesn't know of: a login is posted.
        assertEquals(false to false, get<FlagStateSource>().getLogoutEvent().value!!.peek())
        assertEquals("ga('send')", shadowOf(get<AnalyticsUtils>().trackingWebView).lastEvaluatedJavascript)
    }

    @Test
    fun `the bot settings are one instance, also the chat status manager`() {
        assertSame(get<BotSettings>(), get<ChatStatusManager>())
    }
}
