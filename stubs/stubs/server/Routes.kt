package stubs.server

import com.google.gson.Gson
import java.net.URLDecoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** One area's routes on the stand-in server, with that area's in-memory state. */
abstract class Routes {

    /** The answer to [request], or null when this area has no route for [path]. */
    abstract fun answer(request: RecordedRequest, path: String): MockResponse?

    /** Back to the state a new server starts with. */
    open fun reset() {}

    companion object {
        val gson = Gson()

        /** The API's envelope: `{"response": body}`. */
        fun json(body: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(gson.toJson(mapOf("response" to body)))

        /** A body sent as it is, without the envelope. */
        fun raw(body: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(gson.toJson(body))

        fun page(title: String, body: String = ""): MockResponse = MockResponse()
            .setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>$title</title></head><body>$body</body></html>")

        /** The fields of a form-encoded body. */
        fun form(request: RecordedRequest): Map<String, String> = request.body.clone().readUtf8()
            .split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        fun query(request: RecordedRequest, name: String): String? = request.requestUrl?.queryParameter(name)
    }
}
