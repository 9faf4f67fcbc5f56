/*
 * Contract for a registration form: mutable inputs and choices, a read-only list of roles, the
 * LiveData view state, and operations to check fields, submit the form and validate the
 * registration.
 */
package app.register.form

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Calendar
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import registerfields.FieldError
import registerfields.FormData
import registerfields.FormField
import registerstate.FormState

interface RegisterView {
    var nameInput: String?
    var emailInput: String?
    var passwordInput: String?
    var userRole: UserRoleEntity?
    var country: net.wellavik.planner.multi.guestlist.presentation.commons.model.Country?
    var city: City?
    val userRoles: List<UserRoleEntity>
    var birthDate: Calendar?

    val viewState: LiveData<ViewState>

    /**
     * With its defaults, this checks every FormField against empty name, email and password
     * strings and returns the field errors as a list.
     */
    fun checkData(fieldsToCheck: Array<FormField> = FormField.values(), name: String = "", email: String = "", password: String = ""): List<FieldError>
    fun submitForm(formData: FormData, trackingSection: String?)
    fun submitRegistration(formData: FormData, insertZone: String, referrer: String, referrerUrl: String, referrerReduced: String, guid: String, error: String?, callback: (() -> Unit)?)
    fun validateUserRegistration(input: ValidateUserRegistrationInput)

    fun setDefaultCountryEnabled(setDefaultCountry: Boolean)
    fun setEmail(email: String)

    var formState: FormState
}
