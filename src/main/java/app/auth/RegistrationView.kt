/*
 * Declares what a registration and sign-in screen component must provide: a mutable auth state, an
 * observable view state, and operations for validating and registering users, storing credentials,
 * tracking retry counts, resetting passwords and selecting a country.
 */
package app.auth

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country

interface RegistrationView {

    var state: AuthState

    val viewState: LiveData<ViewState>

    fun handleStart(calledAtStart: Boolean)

    fun validateRegistration(input: ValidateUserRegistrationInput)

    fun savePassword(email: String, password: String)

    /**
     * Returns a set of RegisteredAccount for the credentials; callers that omit
     * bypassStrongPasswordCheck pass false.
     */
    fun checkData(
        email: String,
        password: String,
        bypassStrongPasswordCheck: Boolean = false
    ) : Set<RegisteredAccount>

    fun login(email: String, password: String)

    fun hasStoredCredentials(): Boolean

    fun getLastEmail(): String?

    fun getPassword(): String?

    fun setProgressVisible(visible: Boolean)

    /**
     * The retry count is nullable both ways, so implementations must handle null as well as zero.
     */
    fun getRetryCount(): Int?

    fun setRetryCount(retryCount: Int?)

    fun getSavedEmail(): String?

    fun dismissDialog()

    fun getUserRoles(): List<UserRoleEntity>

    fun requestPasswordReset(email: String)

    fun resetFields()

    fun validateEmail(email: String)

    fun goBack()

    fun showRegistrationForm()

    /**
     * The selection position may be null, while getCountry needs a concrete position and may still
     * return no Country.
     */
    fun selectCountry(position: Int?)

    fun getCountry(position: Int): Country?

    fun setFilterByAuthorizedAccounts(filterByAuthorizedAccounts: Boolean)

    fun registerUser(input: RegisterUserInput)
}
