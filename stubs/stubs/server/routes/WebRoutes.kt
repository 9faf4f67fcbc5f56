package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The web area's routes: push tokens (core API) and short links that redirect. The pages (chat,
 * login, modal, leads) are the start's, the images (shared, notification avatars) the base's.
 *
 * | method | path | answer |
 * | POST | /api/device/token | stores the token |
 * | GET, HEAD | /go/<path> | 302 to /<path> |
 */
class WebRoutes : Routes() {

    val tokens: MutableList<String> = CopyOnWriteArrayList()

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        path == "/api/device/token" && request.method == "POST" -> json(true).also { tokens.add(form(request).getValue("token")) }
        path.startsWith("/go/") -> MockResponse().setResponseCode(302).setHeader("Location", path.removePrefix("/go"))
        else -> null
    }

    override fun reset() = tokens.clear()
}
