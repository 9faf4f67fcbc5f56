package stubs.server.routes

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The main tabs' pages: each defines the functions the app calls in them and sets the geo
 * preference cookie the tabs keep (PREF_GEO_IP_ID); a logged-in page sets the session's userId.
 *
 * | method | path | answer |
 * | GET | /app_menu.php, /vendors.php, /tools.php, /users-mailbox.php, /app_more.php | the tab's page, Set-Cookie PREF_GEO_IP_ID=[geoIpId] |
 * | GET | /app-loginresult.php | a page, Set-Cookie userId=[loggedUserId] |
 */
class WebTabRoutes : Routes() {

    var geoIpId = "1"
    var loggedUserId = "1001"

    private val tabPages = setOf("/app_menu.php", "/vendors.php", "/tools.php", "/users-mailbox.php", "/app_more.php")

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        request.method != "GET" -> null
        path in tabPages -> page(path, SCRIPTS).addHeader("Set-Cookie", "PREF_GEO_IP_ID=$geoIpId; Path=/")
        path == "/app-loginresult.php" -> page(path, SCRIPTS).addHeader("Set-Cookie", "userId=$loggedUserId; Path=/")
        else -> null
    }

    override fun reset() {
        geoIpId = "1"
        loggedUserId = "1001"
    }

    private companion object {
        const val SCRIPTS = "<script>var reduced = false;" +
            "function verificaComSession() { return document.cookie.indexOf('userId=') >= 0 ? 'true' : 'false'; }" +
            "var GuidManager = { init: function () { return 'guid-' + Date.now(); } };" +
            "function mobile_common_geoLocation(position) { window.lastPosition = position; }" +
            "function update_vendor_fixedbar(offset) { window.fixedBarOffset = offset; }</script>"
    }
}
