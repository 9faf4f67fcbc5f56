/*
 * Tests the remote auth data source at the HTTP level; each call returns a Single of a Result
 * whose Failure holds a CustomError. The error type follows the answer: a body code becomes
 * BadRequest with that code, and HTTP statuses map to Unauthorized, NotFound or Unexpected. A
 * missing connection becomes NoInternet before any request is sent, and an empty answer becomes
 * NotFound. The server's request log lets the tests check what was sent, such as form-encoded
 * bodies and the multipart avatar part.
 */
package app.auth

import android.graphics.Bitmap
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.routes.AccountRoutes
import testing.AppTest

class RemoteAuthDataSourceTest : AppTest() {

    /**
     * The getter looks the service up again on every use, so each test gets the instance bound in
     * its own container.
     */
    private val auth get() = get<AuthService>()

    /**
     * Blocks the calling thread until the Single emits; an error signal would throw here rather
     * than return a Failure.
     */
    private fun <T : Any> Single<out Result<T, CustomError>>.value(): Result<T, CustomError> = blockingGet()

    /**
     * Casts without checking, so a Success fails the test with a ClassCastException.
     */
    private fun Result<*, CustomError>.error() = (this as Failure).error

    @Test
    fun `email validation, with the body's code and the HTTP status as errors`() {
        assertEquals(Success(true), auth.validateEmail("new@example.org").value())
        val taken = auth.validateEmail("bride@example.org").value().error()
        assertTrue(taken is BadRequest && taken.code == 20590)
        val malformed = auth.validateEmail("nope").value().error()
        // A malformed mail is still a BadRequest, but it has no body code, so code is null.
        assertTrue(malformed is BadRequest && malformed.code == null)
        // Each pass re-arms the fail switch on the same path, and the statuses 401, 404 and 500
        // map to Unauthorized, NotFound and Unexpected.
        mapOf(401 to Unauthorized::class, 404 to NotFound::class, 500 to Unexpected::class).forEach { (code, type) ->
            server.fail("/api/auth/email/validate", code)
            assertEquals(type, auth.validateEmail("new@example.org").value().error()::class)
        }
        // After the loop the path still fails with status 500, and the error's cause carries the
        // raw error body as its message.
        assertEquals("""{"error":"stand-in failure"}""", auth.validateEmail("new@example.org").value().error().cause?.message)
    }

    @Test
    fun `password recovery is sent for an account, false for an unknown mail`() {
        assertEquals(Success(true), auth.recoverPassword("bride@example.org").value())
        // An unknown mail gives Success(false), not a Failure.
        assertEquals(Success(false), auth.recoverPassword("nobody@example.org").value())
        // The mail is sent form-encoded, so the at sign arrives percent-encoded as %40.
        assertEquals("mail=nobody%40example.org", server.requests.last().body.readUtf8())
        server.fail("/api/users/password/recover", 500)
        assertTrue(auth.recoverPassword("bride@example.org").value().error() is Unexpected)
    }

    @Test
    fun `sign-up sends the fields and the avatar as a jpeg part, or no avatar part`() {
        val avatar = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val created = auth.signUp(RemoteSignUpInput("Ben", "ben@example.org", "Wedding2026", roleId = 2, avatar = avatar)).value()
        assertEquals(Success(RemoteAuthResponse("1002", "token-1002")), created)
        val body = server.requests.last().body.readUtf8()
        // The avatar goes out as a multipart part named avatar, with a jpg file name and the
        // image/jpeg type.
        assertTrue(body.contains("name=\"avatar\"; filename=\"avatar.jpg\"") && body.contains("image/jpeg"))
        auth.signUp(RemoteSignUpInput("Cleo", "cleo@example.org", "Wedding2026")).value()
        val accounts = server.routes<AccountRoutes>().accounts
        // The server's account list starts with one existing account, so the two new ones are its
        // second and third entries, and only the first sign-up sent an avatar.
        assertEquals(listOf(false, true, false), accounts.map { it.avatar })
        assertEquals("2", accounts[1].fields["roleId"])
        // Signing up again with a taken mail and a one-letter password fails as BadRequest.
        assertTrue(auth.signUp(RemoteSignUpInput("Ben", "ben@example.org", "x")).value().error() is BadRequest)
    }

    @Test
    fun `sign-in gives the user, wrong credentials Unauthorized`() {
        assertEquals(Success(RemoteAuthResponse("1001", "token-1001")), auth.signIn(RemoteSignInInput("bride@example.org", "Wedding2025")).value())
        assertTrue(auth.signIn(RemoteSignInInput("bride@example.org", "wrong")).value().error() is Unauthorized)
    }

    @Test
    fun `sign-up validation gives true or the body's code`() {
        assertEquals(Success(true), auth.validateSignUp(RemoteSignUpValidationInput("Ben", "ben@example.org", "Wedding2026")).value())
        val short = auth.validateSignUp(RemoteSignUpValidationInput(mail = "ben@example.org", password = "short")).value().error()
        assertTrue(short is BadRequest && short.code == 26000)
        // Only the fields that are set are sent: the name was left out and does not appear in the
        // body.
        assertEquals("mail=ben%40example.org&password=short", server.requests.last().body.readUtf8())
    }

    @Test
    fun `offline nothing is sent, and an empty answer is NotFound`() {
        setOnline(false)
        assertTrue(auth.signIn(RemoteSignInInput("bride@example.org", "Wedding2025")).value().error() is NoInternet)
        // Offline the source fails before sending, so the server logs no request.
        assertTrue(server.requests.isEmpty())

        // A separate server answers 204 with no body, so the call below has nothing to parse.
        val empty = MockWebServer().apply { enqueue(MockResponse().setResponseCode(204)) }
        // The trailing lambda is the connectivity check; returning true makes the source attempt
        // the request.
        val source = RemoteAuthDataSource(get(), empty.url("/").toString()) { true }
        assertTrue(source.signIn(RemoteSignInInput("a@b.c", "p")).value().error() is NotFound)
        empty.shutdown()
        // The request did reach the server, so the NotFound comes from the empty answer and not
        // from a skipped call.
        assertFalse(empty.requestCount == 0)
    }
}
