package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/** The home area's routes (none yet). */
class HomeRoutes : Routes() {

    override fun answer(request: RecordedRequest, path: String): MockResponse? = null
}
