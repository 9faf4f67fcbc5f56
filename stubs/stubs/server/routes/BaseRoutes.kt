package stubs.server.routes

import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.server.Routes

/**
 * Images for the maker's image loading (avatars, covers, category icons): any GET path ending in
 * ".svg" gets a small SVG, one ending in ".png", ".jpg" or ".jpeg" a 1x1 PNG.
 *
 * | method | path | answer |
 * | GET | *.svg | image/svg+xml |
 * | GET | *.png, *.jpg, *.jpeg | image/png |
 */
class BaseRoutes : Routes() {

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        request.method != "GET" -> null
        path.endsWith(".svg") -> MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(SVG)
        listOf(".png", ".jpg", ".jpeg").any { path.endsWith(it) } ->
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(Base64.getDecoder().decode(PNG)))
        else -> null
    }

    private companion object {
        const val SVG = """<svg xmlns="http://www.w3.org/2000/svg" width="4" height="4"><rect width="4" height="4" fill="#C2185B"/></svg>"""
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
