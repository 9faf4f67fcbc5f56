package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/** The rest area's routes (none yet). */
class RestRoutes : Routes() {

    override fun answer(request: RecordedRequest, path: String): MockResponse? = null
}
