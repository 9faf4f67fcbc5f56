package stubs.server

import di.BASE_URL_PROPERTY
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.routes.AccountRoutes
import stubs.server.routes.BaseRoutes
import stubs.server.routes.CardRoutes
import stubs.server.routes.ChecklistRoutes
import stubs.server.routes.GuestRoutes
import stubs.server.routes.HomeRoutes
import stubs.server.routes.RestRoutes
import stubs.server.routes.StartRoutes
import stubs.server.routes.VendorRoutes
import stubs.server.routes.WebRoutes
import stubs.server.routes.WebTabRoutes

/**
 * STAND-IN for the app's backend and web site, which can't be had here: an HTTP server on 127.0.0.1
 * (okhttp's MockWebServer, on a free port) that keeps its state in memory, one route file per area
 * of the app (stubs/server/routes). It records every request, can be told to fail a path, and
 * [start] points the app's base-URL setting (the JVM property wellavik.baseUrl) at itself.
 */
class StandInServer {

    private val server = MockWebServer()

    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    private val failures = ConcurrentHashMap<String, Int>()

    /** Tried in order; the first route file that answers a request wins. */
    val routes: List<Routes> = VendorRoutes().let { vendors ->
        val images = BaseRoutes()
        listOf(
            WebRoutes(), images, AccountRoutes(), ChecklistRoutes(), GuestRoutes(), vendors, HomeRoutes(vendors, images), RestRoutes(),
            CardRoutes(vendors), WebTabRoutes(), StartRoutes(),
        )
    }

    val baseUrl: String get() = server.url("/").toString().trimEnd('/')

    fun start(): StandInServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty(BASE_URL_PROPERTY, baseUrl)
        return this
    }

    fun shutdown() = server.shutdown()

    /** Requests whose path starts with [pathPrefix] get [code] until [reset]. */
    fun fail(pathPrefix: String, code: Int = 500) {
        failures[pathPrefix] = code
    }

    /** Forgets the recorded requests, the failures and every route's state. */
    fun reset() {
        requests.clear()
        failures.clear()
        routes.forEach { it.reset() }
    }

    inline fun <reified T : Routes> routes(): T = routes.filterIsInstance<T>().first()

    /** Waits for the first request whose path starts with [pathPrefix]. */
    fun await(pathPrefix: String, timeoutMs: Long = 5_000): RecordedRequest {
        val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
        while (System.nanoTime() < end) {
            requests.firstOrNull { it.path.orEmpty().startsWith(pathPrefix) }?.let { return it }
            Thread.sleep(10)
        }
        error("No request to $pathPrefix; got ${requests.map { "${it.method} ${it.path}" }}")
    }

    /** Logs [request] once its route has answered, so a test that awaits it sees the route's state. */
    private fun answer(request: RecordedRequest): MockResponse = respond(request).also { requests.add(request) }

    private fun respond(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        failures.entries.firstOrNull { path.startsWith(it.key) }?.let {
            return MockResponse().setResponseCode(it.value).setBody("""{"error":"stand-in failure"}""")
        }
        for (route in routes) route.answer(request, path)?.let { return it }
        return MockResponse().setResponseCode(404).setBody("""{"error":"no route for $path"}""")
    }
}
