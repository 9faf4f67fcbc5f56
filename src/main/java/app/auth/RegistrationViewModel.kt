/*
 * Backs the native login screens. Every network call goes through showIn, so viewState moves to
 * Loading and then to Content or Error, with the subscription held in this view model's
 * disposables. Sign-in and sign-up pass the auth response through signedIn, which sets the current
 * user's id before yielding the AuthOutput. Navigation is the plain state field, moved by
 * showRegistrationForm, goBack and dismissDialog. Credentials live in the credentials preferences
 * file: login records the last email, and savePassword stores the pair that handleStart and
 * hasStoredCredentials read.
 */
package app.auth

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import auth.EmailCheck
import authdata.AuthRepository
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import user.UserProvider
import viewmodel.BaseViewModel

/**
 * The native login: sign-in, sign-up, password reset and the checks before them. Each call's
 * outcome is shown in [viewState]; a sign-in or sign-up gives the session's user and an AuthOutput.
 * Credentials are kept in the app's preferences.
 */
class RegistrationViewModel(
    private val authRepository: AuthRepository,
    private val emailCheck: EmailCheck,
    private val userProvider: UserProvider,
    private val preferences: PreferencesProvider,
    private val userRoles: List<UserRoleEntity>,
    private val countries: List<Country>,
) : BaseViewModel(), RegistrationView, Converter {

    /**
     * Starts at LOGIN; within this class only the navigation methods change it.
     */
    override var state = AuthState.LOGIN

    /**
     * Starts as Waiting, so observers see an idle screen before any call.
     */
    override val viewState = MutableLiveData<ViewState>(ViewState.Waiting())

    /**
     * Held for the view to read and write; null means no count is set, and resetFields clears it.
     */
    private var retryCount: Int? = null
    private var selectedCountry: Int? = null
    private var filterByAuthorizedAccounts = false

    /** At the app's start a user with saved credentials is signed in with them. */
    override fun handleStart(calledAtStart: Boolean) {
        val email = getSavedEmail()
        val password = getPassword()
        // Both a saved email and a saved password must exist, and even then sign-in runs only when
        // the caller says this is the app's start.
        if (calledAtStart && email != null && password != null) login(email, password)
    }

    /**
     * The domain input is converted to the remote type before the call.
     */
    override fun validateRegistration(input: ValidateUserRegistrationInput) =
        showIn(viewState, authRepository.validateSignUp(convert(input, RemoteSignUpValidationInput::class)))

    override fun savePassword(email: String, password: String) {
        preferences.putString(FILE, SAVED_EMAIL, email)
        // Writes to the same file and keys that handleStart, hasStoredCredentials and the getters
        // read.
        preferences.putString(FILE, PASSWORD, password)
    }

    /** A strong password has [MIN_PASSWORD] characters or more, with letters and digits. */
    override fun checkData(email: String, password: String, bypassStrongPasswordCheck: Boolean) = buildSet {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) add(RegisteredAccount.EMAIL)
        val strong = password.length >= MIN_PASSWORD && password.any { it.isLetter() } && password.any { it.isDigit() }
        // An empty password always fails; otherwise strength matters only when it is not bypassed.
        // For example, "abcdefg1" (8 characters, a letter and a digit) passes, while "abcdefgh"
        // fails unless bypassed.
        if (password.isEmpty() || !bypassStrongPasswordCheck && !strong) add(RegisteredAccount.PASSWORD)
    }

    override fun login(email: String, password: String) {
        // The last email is recorded before the call, so it is kept even when sign-in fails.
        preferences.putString(FILE, LAST_EMAIL, email)
        showIn(viewState, authRepository.signIn(RemoteSignInInput(email, password))) { signedIn(it, isRegister = false) }
    }

    override fun registerUser(input: RegisterUserInput) =
        showIn(viewState, authRepository.signUp(convert(input, RemoteSignUpInput::class).copy(avatar = input.avatar))) {
            signedIn(it, isRegister = true)
        }

    private fun signedIn(response: RemoteAuthResponse, isRegister: Boolean): AuthOutput {
        // Sets the signed-in id on the shared user before the AuthOutput reaches viewState as
        // Content.
        userProvider.getUser().userId = response.userId
        return AuthOutput(isRegister, response.userId)
    }

    override fun hasStoredCredentials() = getSavedEmail() != null && getPassword() != null

    override fun getLastEmail() = preferences.getString(FILE, LAST_EMAIL)

    override fun getPassword() = preferences.getString(FILE, PASSWORD)

    override fun getSavedEmail() = preferences.getString(FILE, SAVED_EMAIL)

    override fun setProgressVisible(visible: Boolean) {
        // Hiding progress resets the state to Waiting, replacing any Content or Error being shown.
        viewState.value = if (visible) ViewState.Loading else ViewState.Waiting()
    }

    override fun getRetryCount() = retryCount

    override fun setRetryCount(retryCount: Int?) {
        this.retryCount = retryCount
    }

    override fun dismissDialog() {
        state = AuthState.DISMISSED
    }

    override fun getUserRoles() = userRoles

    override fun requestPasswordReset(email: String) = showIn(viewState, authRepository.recoverPassword(email))

    override fun resetFields() {
        // Clears the retry count and country choice and returns viewState to Waiting; state and
        // the filter flag stay as they are.
        retryCount = null
        selectedCountry = null
        viewState.value = ViewState.Waiting()
    }

    override fun validateEmail(email: String) = showIn(viewState, emailCheck.validateEmail(email))

    override fun goBack() {
        // From the registration form, back goes to login; from any other state it dismisses.
        state = if (state == AuthState.REGISTRATION_FORM) AuthState.LOGIN else AuthState.DISMISSED
    }

    override fun showRegistrationForm() {
        state = AuthState.REGISTRATION_FORM
    }

    override fun selectCountry(position: Int?) {
        selectedCountry = position
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    override fun getCountry(position: Int) = countries.getOrNull(position)

    override fun setFilterByAuthorizedAccounts(filterByAuthorizedAccounts: Boolean) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts
    }

    companion object {
        /**
         * The file and keys used by every credential read and write here; changing them hides
         * values already stored.
         */
        const val FILE = "credentials"
        const val LAST_EMAIL = "lastEmail"
        const val SAVED_EMAIL = "savedEmail"
        const val PASSWORD = "password"
        const val MIN_PASSWORD = 8
    }
}
