package stubs.server.routes

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import stubs.server.Routes

/**
 * The web area's routes: push tokens (core API), the images the app shares or shows in
 * notifications, and short links that redirect. The pages themselves (chat, login, modal, leads)
 * are the start's pages.
 *
 * | method | path | answer |
 * | POST | /api/device/token | stores the token |
 * | GET, HEAD | /images/<name> | a PNG image drawn for the request |
 * | GET, HEAD | /go/<path> | 302 to /<path> |
 */
class WebRoutes : Routes() {

    val tokens: MutableList<String> = CopyOnWriteArrayList()

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        path == "/api/device/token" && request.method == "POST" -> json(true).also { tokens.add(form(request).getValue("token")) }
        path.startsWith("/images/") -> MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png()))
        path.startsWith("/go/") -> MockResponse().setResponseCode(302).setHeader("Location", path.removePrefix("/go"))
        else -> null
    }

    override fun reset() = tokens.clear()

    private fun png(): ByteArray = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()
}
