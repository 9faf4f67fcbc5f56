/*
 * Exercises two email checks against the test server: the account check, which takes a user id and
 * a mail, and the signup validation, which takes only a mail. Each returns a Single of a Result,
 * read here with blockingGet. A failure carries an ErrorResponse, whose Unexpected case keeps the
 * lower-level error as its cause. The tests rely on AppTest's server, its request log, its fail
 * switch and setOnline.
 */
package account

import auth.EmailCheck
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

class EmailChecksTest : AppTest() {

    /**
     * Casts without checking, so a Success result fails the test with a ClassCastException instead
     * of an assertion message.
     */
    private fun error(result: Any?) = (result as Failure<*>).error as ErrorResponse

    @Test
    fun `an account's email check is true when free or its own, else a failure`() {
        val check = get<AccountEmailCheck>()
        assertEquals(Success(true), check.checkEmail("1001", "new@example.org").blockingGet())
        // The test server already holds this second mail for user 1001, so the check accepts a
        // mail the account owns and not only a free one.
        assertEquals(Success(true), check.checkEmail("1001", "bride@example.org").blockingGet())
        assertEquals("/api/users/1001/email/check", server.requests.last().path)
        // An unknown user id still reaches the server, and the answer comes back as Unexpected
        // wrapping NotFound rather than as a bare NotFound.
        val unknownUser = error(check.checkEmail("999", "new@example.org").blockingGet())
        assertTrue(unknownUser is ErrorResponse.Unexpected && unknownUser.cause is NotFound)
    }

    @Test
    fun `signup email validation passes successes on and narrows failures`() {
        val check = get<EmailCheck>()
        assertEquals(Success(true), check.validateEmail("new@example.org").blockingGet())
        val taken = error(check.validateEmail("bride@example.org").blockingGet())
        // A taken mail is narrowed to Unexpected, with the server's BadRequest and its body code
        // kept as the cause.
        assertTrue(taken is ErrorResponse.Unexpected && (taken.cause as BadRequest).code == 20590)
    }

    @Test
    fun `offline both checks fail with NoInternet, and a broken call becomes Unexpected`() {
        // A failure with status 200 is still turned into Unexpected, so a success status alone
        // does not make the call succeed.
        server.fail("/api/auth/email/validate", 200)
        assertTrue(error(get<EmailCheck>().validateEmail("new@example.org").blockingGet()) is ErrorResponse.Unexpected)
        // The endpoint is still set to fail, yet both checks report NoInternet once offline, so
        // the connectivity check decides before any answer is read.
        setOnline(false)
        assertTrue(error(get<EmailCheck>().validateEmail("new@example.org").blockingGet()) is ErrorResponse.NoInternet)
        assertTrue(error(get<AccountEmailCheck>().checkEmail("1001", "new@example.org").blockingGet()) is ErrorResponse.NoInternet)
    }
}
