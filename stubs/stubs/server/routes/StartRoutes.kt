package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The start's routes: app sessions and device heartbeats (core API), and the web site's pages for
 * any other path outside /api/ (tried last).
 *
 * | method | path | answer |
 * | POST | /api/app/session | stores the session's fields |
 * | POST | /api/device/heartbeat | stores the token and version |
 * | GET, HEAD | any path outside /api/ | an HTML page named after the path |
 */
class StartRoutes : Routes() {

    val sessions: MutableList<Map<String, String>> = CopyOnWriteArrayList()
    val heartbeats: MutableList<Map<String, String>> = CopyOnWriteArrayList()

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        path == "/api/app/session" && request.method == "POST" -> json(true).also { sessions.add(form(request)) }
        path == "/api/device/heartbeat" && request.method == "POST" -> json(true).also { heartbeats.add(form(request)) }
        !path.startsWith("/api/") && request.method in setOf("GET", "HEAD") -> page(path)
        else -> null
    }

    override fun reset() {
        sessions.clear()
        heartbeats.clear()
    }
}
