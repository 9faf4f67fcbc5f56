/*
 * Exercises experiment fetching from the flipper endpoint against the test server, with analytics
 * replaced by a recorder that keeps native events in tracked and web-view JavaScript in trackedJs.
 * Each test starts with exp1 seeded with two variants and a user guid, then checks the request
 * sent, the result or null, the tracked events and the x-app-exp header value.
 */
package app.flipper

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import flags.FlagSystemManager
import o10.Headers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import stubs.server.routes.RestRoutes
import testing.AppTest
import user.UserProvider

class FlipperTest : AppTest() {

    private val routes get() = server.routes<RestRoutes>()
    private val tracked = mutableListOf<Pair<String, Map<String, Any?>>>()
    private val trackedJs = mutableListOf<String>()

    @Before
    fun recordTracking() {
        // Loaded before each test so every later lookup of AnalyticsUtils resolves to this
        // recorder.
        loadKoinModules(module {
            single<AnalyticsUtils> {
                object : AnalyticsUtils(get()) {
                    override fun track(event: String, params: Map<String, Any?>) { tracked.add(event to params) }
                    override fun trackInWebView(javascript: String?) { trackedJs.add(javascript!!) }
                }
            }
        })
        // Two variants for exp1; the first test reads back the one that was picked from the flags
        // rather than assuming it.
        routes.experiments["exp1"] = listOf("Control", "B")
        get<UserProvider>().getUser().guid = "guid-1"
    }

    private fun fetch(nativeKey: String? = "exp1") = runBlocking {
        // The two format strings are the error and missing-id JavaScript templates; their %s slots
        // get the bucketing id and then the experiment name, as the asserted strings show.
        get<RemoteFlipperDataSource>().getExperimentFromSession("exp1", "ga('error','%s','%s')", "ga('noId','%s','%s')", nativeKey, nativeKey)
    }

    @Test
    fun `the session's experiment variants are fetched and sent in x-app-exp`() {
        val flags = get<FlagSystemManager>()
        runBlocking { flags.fetchExperiments(get(), listOf("exp1")) }

        val request = server.await("/api/flipper/experiments/exp1/session/guid-1")
        assertEquals("""{"bucketingId":"guid-1"}""", request.body.readUtf8())
        val variant = flags.experiments.getValue("exp1")
        assertEquals(variant == "Control", fetch()!!.isControlVariant())
        assertEquals(listOf("exp1_ok", "exp1_ok"), tracked.map { it.first })
        // The header value has the form name:variant, for example exp1:B when B was picked.
        assertEquals("exp1:$variant", Headers.Experiments.value(flags))
    }

    @Test
    fun `without a bucketing id nothing is asked and the missing id is tracked`() {
        get<UserProvider>().getUser().guid = null
        assertNull(fetch())
        assertTrue(server.requests.none { it.path!!.startsWith("/api/flipper") })
        assertEquals(listOf("ga('noId','null','exp1')"), trackedJs)
        assertEquals(listOf("exp1" to mapOf<String, Any?>()), tracked)
    }

    @Test
    fun `a fetch with no native key tracks no native event`() {
        fetch(nativeKey = null)
        server.await("/api/flipper/experiments/exp1")
        assertTrue(tracked.isEmpty())
    }

    @Test
    fun `HTTP errors, refused connections and timeouts are tracked by type`() {
        // With no experiments seeded the route answers 404 with an error body, and that becomes
        // the first tracked Http event.
        routes.experiments.clear()
        assertNull(fetch())
        routes.flipperFailure = RestRoutes.Failure.REFUSED
        assertNull(fetch())
        routes.flipperFailure = RestRoutes.Failure.TIMEOUT
        assertNull(fetch())

        assertEquals(listOf("Http", "Connect", "Timeout"), tracked.map { it.second["type"] })
        assertEquals("404", tracked[0].second["code"])
        assertEquals("""{"error":"no experiment exp1"}""", tracked[0].second["errorBody"])
        assertEquals(List(3) { "ga('error','guid-1','exp1')" }, trackedJs)
    }
}
