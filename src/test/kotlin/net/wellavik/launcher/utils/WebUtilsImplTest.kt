/*
 * Checks WebUtilsImpl, taken from Koin and cast so its implementation methods can be called,
 * against the test server's base URL. route wraps the callback form of checkUrlHeadResponse. It
 * records which of the two callbacks fired and with which URL, polling up to five seconds while
 * idling the main looper. As the assertions show, /go/terms.php leads to /terms.php, /vendors.php
 * answers without a redirect, and paths under /external count as browser paths.
 */
package net.wellavik.launcher.utils

import app.flags.FlagStateSource
import app.screens.WebFragment
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.webview.TkwwWebView
import kotlinx.coroutines.runBlocking
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest
import java.net.MalformedURLException

class WebUtilsImplTest : AppTest() {

    private val utils by lazy { get<WebUtils>() as WebUtilsImpl }
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Where [checkUrlHeadResponse] sends [path]: "app <url>" or "browser <url>". */
    private fun route(path: String): String {
        var result: String? = null
        utils.checkUrlHeadResponse(activity, path, { result = "app $it" }, { result = "browser $it" })
        val deadline = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idleMain()
        }
        return result!!
    }

    @Test
    fun `absolute URLs, URL parsing, the logout stream, connection types and browser paths`() {
        val base = server.baseUrl
        // Relative paths get the server base prepended, and absolute URLs pass through unchanged.
        assertEquals("$base/a.php", utils.toAbsoluteUrl("/a.php"))
        assertEquals("https://x.test/a", utils.toAbsoluteUrl("https://x.test/a"))
        assertEquals("/a", utils.toUrl("https://x.test/a").path)
        // parseUrl throws MalformedURLException on text that is not a URL.
        assertTrue(runCatching { utils.parseUrl("no url") }.exceptionOrNull() is MalformedURLException)

        utils.postLogoutEvent(true, false)
        idleMain()
        // The two flags of postLogoutEvent arrive, in order, as a pair read through peek once the
        // main looper has run.
        assertEquals(true to false, get<FlagStateSource>().getLogoutEvent().value!!.peek())

        val page = object : WebFragment {
            // The parenthesised suffix of the user agent is replaced by the current connection
            // type, and a page whose webView is null is skipped without failing.
            override var webView: TkwwWebView? = TkwwWebView(app).apply { settings.userAgentString = "UA app/1 (old)" }
        }
        val empty = object : WebFragment { override var webView: TkwwWebView? = null }
        utils.updateConnectionType(listOf(page, empty))
        assertEquals("UA app/1 (${get<NetworkManager>().getConnectionType()})", page.webView!!.settings.userAgentString)

        // Only the path counts, so /external/ inside the query string does not make a browser
        // path.
        assertTrue(utils.isBrowserPath(app, utils.toUrl("$base/external/offer")))
        assertFalse(utils.isBrowserPath(app, utils.toUrl("$base/vendors.php?x=/external/")))
    }

    @Test
    fun `links open where their HEAD request leads, browser paths and failures in the browser`() {
        val base = server.baseUrl
        // A redirecting link goes to the app with its final URL, and a plain link goes to the app
        // as it is.
        assertEquals("app $base/terms.php", route("/go/terms.php"))
        assertEquals("app $base/vendors.php", route("/vendors.php"))
        assertEquals("browser $base/external/offer", route("/external/offer"))
        server.fail("/gone.php", 404)
        // A 404 answer and an unreachable port both send the link to the browser.
        assertEquals("browser $base/gone.php", route("/gone.php"))
        assertEquals("browser http://127.0.0.1:1/x", route("http://127.0.0.1:1/x"))
        // Browser paths are decided without a request, so none of them reaches the server.
        assertEquals(0, server.requests.count { it.path == "/external/offer" })
    }

    @Test
    fun `a link resolves to where it redirects, to nothing without a redirect, and to empty for browser paths`() = runBlocking {
        val base = server.baseUrl
        // resolveUrl suspends, so the test runs in runBlocking, and a null link resolves to empty
        // text just as a browser path does.
        assertEquals("$base/terms.php", utils.resolveUrl(app, "/go/terms.php"))
        assertNull(utils.resolveUrl(app, "/vendors.php"))
        assertEquals("", utils.resolveUrl(app, "/external/offer"))
        assertEquals("", utils.resolveUrl(app, null))
    }
}
