/*
 * Checks what the application sets up at start, through Koin lookups and through requests that
 * reach the test server. Most tests call reportSession, which fills in the user and drives a
 * UserSessionTracker through an activity's resume and stop, so the app posts /api/app/session.
 * server.await then returns that request, and its headers can be read. The header tests must set
 * their state before that call, such as the cookie store or the experiments map. The error test
 * polls ConfigStore because the failure is recorded asynchronously.
 */
package net.wellavik.launcher

import android.webkit.CookieManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.google.gson.Gson
import config.EndpointsConfig
import flags.FlagSystemManager
import app.flags.FlagStateSource
import java.util.Locale
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.utils.UserSessionTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import net.wellavik.core.core_domain_user.managers.CookiesManager
import testing.AppTest
import timber.log.Timber
import user.UserProvider
import xb0.SurveyManager
import z80.ConfigStore

class MainApplicationTest : AppTest() {

    @Test
    fun `start brings up Koin, logging, surveys and the http client's headers and listener`() {
        val http = get<HttpClient>()
        // The counts pin the installed set, so adding or removing a dynamic header or a listener
        // breaks this assertion.
        assertEquals(6, http.dynamicHeaders.size)
        assertEquals(1, http.httpClientListeners.size)
        assertFalse(http.debugMode)
        assertEquals(1, Timber.treeCount)
        assertTrue(get<SurveyManager>().isStarted)
    }

    @Test
    fun `the locale is forced from the locale resources`() {
        assertEquals(Locale("en", "US"), app.resources.configuration.locales[0])
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun `started on a de-DE device, the activity uses the app's locale`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Locale("en", "US"), activity.resources.configuration.locales[0])
    }

    @Test
    fun `the app's version reaches the tab's page, the API's headers and the user agent`() {
        reportSession()
        // The version 8.25.3 must appear in the API header, inside the user agent with spaces on
        // both sides, and in the extra headers the tab's web view loaded with.
        val request = server.await("/api/app/session")
        assertEquals("8.25.3", request.getHeader("x-app-users-android"))
        assertTrue(request.getHeader("User-Agent")!!.contains(" gp-planner-android/8.25.3 "))
        val page = get<navigation.PlannerDeepNavigationController>().getCurrentScreen() as app.screens.WebFragment
        assertEquals("8.25.3", shadowOf(page.webView!!).lastAdditionalHttpHeaders["x-app-users-android"])
    }

    @Test
    fun `every request carries the static and per-request headers`() {
        // A cookie set for the server's base URL must be copied both into Cookie and into
        // x-app-session-cookie.
        CookieManager.getInstance().setCookie(server.baseUrl, "session=abc")
        // Experiment entries are sent as name:value in x-app-exp, so the single entry exp1=B gives
        // exp1:B.
        get<FlagSystemManager>().experiments["exp1"] = "B"
        reportSession()

        val request = server.await("/api/app/session")
        assertEquals("application/json", request.getHeader("Accept"))
        assertEquals("session=abc", request.getHeader("Cookie"))
        assertEquals("session=abc", request.getHeader("x-app-session-cookie"))
        assertEquals(request.getHeader("User-Agent"), request.getHeader("x-app-user-agent"))
        val connection = get<NetworkManager>().getConnectionType()
        // The user agent ends with the current connection type in parentheses, and
        // x-app-user-agent repeats it verbatim.
        assertTrue(request.getHeader("User-Agent")!!.endsWith("($connection)"))
        assertEquals("exp1:B", request.getHeader("x-app-exp"))
        // The per-request connection type replaces the static one of the same name.
        assertEquals(listOf(connection), request.headers.values("x-app-connection-type"))
    }

    @Test
    fun `an empty cookie store sends no cookie header`() {
        // removeAllCookies with a null callback empties the store, and the app must then leave out
        // both cookie headers rather than send them empty.
        CookieManager.getInstance().removeAllCookies(null)
        reportSession()
        val request = server.await("/api/app/session")
        assertNull(request.getHeader("Cookie"))
        assertNull(request.getHeader("x-app-session-cookie"))
    }

    @Test
    fun `a failed call is posted as json and logged with the user id`() {
        server.fail("/api/app/session", 500)
        reportSession()
        server.await("/api/app/session")
        val store = get<ConfigStore>()
        // The error reaches ConfigStore off the test thread, so the test polls for up to five
        // seconds, then idles the main looper so the posted work runs.
        val deadline = System.currentTimeMillis() + 5_000
        while (store.errors.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        idleMain()

        // single() also requires exactly one recorded error for the one failed call, and the user
        // id "42" comes from reportSession.
        val (summary, userId) = store.errors.single()
        assertEquals(500, summary.resultCode)
        assertEquals("42", userId)
        // The observed value is a wrapper read with peek, and its JSON must decode back into an
        // HttpCallSummary equal to the stored one.
        val posted = get<FlagStateSource>().observeHttpErrors().value!!.peek()
        assertEquals(summary, Gson().fromJson(posted, HttpCallSummary::class.java))
    }

    @Test
    fun `the app-wide getters give Koin's instances`() {
        assertSame(get<UserProvider>(), app.getUserProvider())
        assertSame(get<EndpointsConfig>(), app.getEndpointsConfig())
        assertSame(get<AnalyticsUtils>(), app.getAnalyticsUtils())
        assertSame(get<FlagSystemManager>(), app.getFlagSystemManager())
        assertSame(get<CookiesManager>(), app.getCookiesManager())
        assertSame(get<NetworkManager>(), app.getNetworkManager())
        // The endpoints config must point at the test server's base URL.
        assertEquals(server.baseUrl, app.getEndpointsConfig().getBaseUrl())
    }

    /** A logged-in user leaves the app: the session tracker reports the session. */
    private fun reportSession() {
        get<UserProvider>().getUser().apply { userId = "42"; idCustomUser = "fb42" }
        // The tracker is built by hand from a Koin dependency and driven directly, resume then
        // stop on one activity, which is the sequence after which it reports.
        val tracker = UserSessionTracker(get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tracker.onActivityResumed(activity)
        tracker.onActivityStopped(activity)
    }
}
