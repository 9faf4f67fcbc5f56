package stubs.server.routes

import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import stubs.server.Routes

/**
 * Images for the maker's image loading (avatars, covers, category icons): a photo uploaded to the
 * profile ([photos], kept by HomeRoutes) gets its bytes; any other GET path ending in ".svg" gets a
 * small SVG, one ending in ".png", ".jpg" or ".jpeg" a 1x1 PNG.
 *
 * | method | path | answer |
 * | GET | an uploaded photo's path | its bytes, image/jpeg |
 * | GET | *.svg | image/svg+xml |
 * | GET | *.png, *.jpg, *.jpeg | image/png |
 */
class BaseRoutes : Routes() {

    /** The photos uploaded, their bytes by path. */
    val photos: MutableMap<String, ByteString> = ConcurrentHashMap()

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        request.method != "GET" -> null
        path in photos -> MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(photos.getValue(path)))
        path.endsWith(".svg") -> MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(SVG)
        listOf(".png", ".jpg", ".jpeg").any { path.endsWith(it) } ->
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(Base64.getDecoder().decode(PNG)))
        else -> null
    }

    override fun reset() = photos.clear()

    private companion object {
        const val SVG = """<svg xmlns="http://www.w3.org/2000/svg" width="4" height="4"><rect width="4" height="4" fill="#C2185B"/></svg>"""
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
