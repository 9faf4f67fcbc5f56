/*
 * Drives the login view model and the registration form view model against the test server. Each
 * call publishes its outcome to viewState, which the test reads straight after the call: Content
 * holds the value and Error holds the error. The first test keeps one model through a chain of
 * steps that change shared server state. The sign-in and sign-up set the current user, and saved
 * credentials let a fresh model sign in at start.
 */
package app.auth

import app.register.form.RegisterViewModel
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Calendar
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import registerfields.FieldError
import registerfields.FormData
import registerfields.FormField
import registerstate.FormState
import stubs.server.routes.AccountRoutes
import testing.AppTest
import user.UserProvider

class AuthViewModelsTest : AppTest() {

    /**
     * Both extensions cast, so reading content on an Error state, or error on a Content state,
     * fails the test with a ClassCastException.
     */
    private val ViewState?.content get() = (this as ViewState.Content<*>).value
    private val ViewState?.error get() = (this as ViewState.Error).error

    @Test
    fun `the login signs in, signs up, resets passwords, checks emails and keeps credentials`() {
        val login = get<RegistrationViewModel>()
        login.login("bride@example.org", "wrong")
        // A wrong password leaves viewState as an Error holding Unauthorized.
        assertTrue(login.viewState.value.error is Unauthorized)
        login.login("bride@example.org", "Wedding2025")
        // isRegister is false for a sign-in and true for a sign-up below, and userId is the id the
        // server gives the account.
        assertEquals(AuthOutput(isRegister = false, userId = "1001"), login.viewState.value.content)
        assertEquals("1001", get<UserProvider>().getUser().userId)
        assertEquals("bride@example.org", login.getLastEmail())

        login.registerUser(RegisterUserInput("Ben", "ben@example.org", "Wedding2026"))
        // The server numbers new accounts after its existing one, so the first sign-up gets
        // "1002".
        assertEquals(AuthOutput(isRegister = true, userId = "1002"), login.viewState.value.content)
        login.requestPasswordReset("nobody@example.org")
        // For an unknown mail the reset's content is false, not an error.
        assertEquals(false, login.viewState.value.content)
        login.validateEmail("ben@example.org")
        // This mail was registered two steps earlier, so its validation now fails and is narrowed
        // to Unexpected.
        assertTrue(login.viewState.value.error is ErrorResponse.Unexpected)
        login.validateRegistration(ValidateUserRegistrationInput(mail = "cleo@example.org", password = "short"))
        // Registration validation keeps the server's BadRequest with its body code instead of
        // narrowing it.
        assertEquals(26000, (login.viewState.value.error as BadRequest).code)

        login.savePassword("ben@example.org", "Wedding2026")
        // A second model from the container sees the credentials that savePassword stored.
        val next = get<RegistrationViewModel>()
        assertTrue(next.hasStoredCredentials())
        // With calledAtStart true and credentials stored, the start signs in with them, and the
        // last request confirms that it hit the sign-in endpoint.
        next.handleStart(calledAtStart = true)
        assertEquals(AuthOutput(isRegister = false, userId = "1002"), next.viewState.value.content)
        assertEquals("/api/auth/signin", server.requests.last().path)
    }

    @Test
    fun `the login's data checks, screens, roles and countries`() {
        val login = get<RegistrationViewModel>()
        // checkData returns the set of fields that fail, so a malformed mail and a weak password
        // give both.
        assertEquals(setOf(RegisteredAccount.EMAIL, RegisteredAccount.PASSWORD), login.checkData("nope", "weak"))
        // With bypassStrongPasswordCheck set, only the mail is checked, so "weak" passes.
        assertEquals(emptySet<RegisteredAccount>(), login.checkData("a@b.org", "weak", bypassStrongPasswordCheck = true))
        assertEquals(emptySet<RegisteredAccount>(), login.checkData("a@b.org", "Strong123"))
        // From the registration form, one goBack returns to LOGIN and a second one dismisses the
        // screen.
        login.showRegistrationForm()
        login.goBack()
        assertEquals(AuthState.LOGIN, login.state)
        login.goBack()
        assertEquals(AuthState.DISMISSED, login.state)
        assertEquals(listOf("Bride", "Groom", "Partner", "Wedding planner"), login.getUserRoles().map { it.name })
        // getCountry returns null for an index past the list instead of throwing.
        assertTrue(login.getCountry(0) != null && login.getCountry(10_000) == null)
    }

    @Test
    fun `the registration form lists wrong fields, then registers with its tracking`() {
        val form = get<RegisterViewModel>()
        // An empty form fails on every field, listed in FormField's declaration order.
        assertEquals(FormField.values().toList(), form.checkData().map { it.field })
        form.submitForm(FormData("", "nope", "Wedding2026"), "home")
        // A failed submit shows MultipleErrors with one FieldError per wrong field, in field
        // order; the valid password adds none.
        assertEquals(listOf(FieldError(FormField.NAME, "empty"), FieldError(FormField.EMAIL, "invalid")), (form.viewState.value as ViewState.MultipleErrors).errors)

        form.setDefaultCountryEnabled(true)
        val birth = Calendar.getInstance().apply { set(1995, Calendar.JUNE, 1) }
        // With the default country enabled, form.country is passed along and arrives at the server
        // as "US".
        form.submitForm(FormData("Dana", "dana@example.org", "Wedding2026", form.userRoles[0], form.country, birthDate = birth), "home")
        assertEquals(AuthOutput(isRegister = true, userId = "1002"), form.viewState.value.content)
        assertEquals(FormState.SUBMITTED, form.formState)
        val fields = server.routes<AccountRoutes>().accounts.last().fields
        // The zone given to submitForm, the country, the first role's id and the birth date as
        // year-month-day all reach the sign-up fields, with Calendar's zero-based JUNE sent as
        // month 06.
        assertEquals(listOf("home", "US", "1", "1995-06-01"), listOf(fields["insertZone"], fields["countryId"], fields["roleId"], fields["birthDate"]))

        var called = false
        // The empty values make the server reject the call, so the success callback never runs.
        form.submitRegistration(FormData("Dana", "dana@example.org", "Wedding2026"), "", "", "", "", "", null) { called = true }
        assertTrue(form.viewState.value.error is BadRequest)
        assertEquals(false, called)
        // A blank name is rejected with its own body code, distinct from the short-password code
        // above.
        form.validateUserRegistration(ValidateUserRegistrationInput(name = " ", mail = "eve@example.org"))
        assertEquals(26010, (form.viewState.value.error as BadRequest).code)
    }
}
