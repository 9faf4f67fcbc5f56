package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/** The vendor area's routes (none yet). */
class VendorRoutes : Routes() {

    override fun answer(request: RecordedRequest, path: String): MockResponse? = null
}
