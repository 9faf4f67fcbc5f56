package stubs.server.routes

import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.Routes

/**
 * The web area's routes: push tokens (core API), short links that redirect, and the login and
 * sign-up pages, whose form is set in the site's fonts (served by the app from its assets). The
 * other pages (chat, modal, leads) are the start's, the images (shared, notification avatars) the
 * base's.
 *
 * | method | path | answer |
 * | POST | /api/device/token | stores the token |
 * | GET, HEAD | /go/<path> | 302 to /<path> |
 * | GET | /users-login.php, /users-signup.php | the form, its fonts at /assets/fonts/wellavik-regular.ttf and -bold.ttf |
 */
class WebRoutes : Routes() {

    val tokens: MutableList<String> = CopyOnWriteArrayList()

    override fun answer(request: RecordedRequest, path: String): MockResponse? = when {
        path == "/api/device/token" && request.method == "POST" -> json(true).also { tokens.add(form(request).getValue("token")) }
        path.startsWith("/go/") -> MockResponse().setResponseCode(302).setHeader("Location", path.removePrefix("/go"))
        path in setOf("/users-login.php", "/users-signup.php") && request.method == "GET" -> page(path, LOGIN_FORM)
        else -> null
    }

    override fun reset() = tokens.clear()

    private companion object {
        const val LOGIN_FORM = "<style>" +
            "@font-face { font-family: 'Wellavik'; src: url('/assets/fonts/wellavik-regular.ttf'); }" +
            "@font-face { font-family: 'Wellavik'; font-weight: bold; src: url('/assets/fonts/wellavik-bold.ttf'); }" +
            "body { font-family: 'Wellavik', sans-serif; }</style>" +
            "<form method='post'><input name='email' type='email'><input name='password' type='password'>" +
            "<button type='submit'>Log in</button></form>"
    }
}
