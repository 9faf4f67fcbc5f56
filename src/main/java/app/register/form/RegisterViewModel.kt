/*
 * Holds the registration form's state and turns submissions into sign-up calls. submitForm checks
 * name, email and password through checkData and then either publishes every field error at once
 * or passes the form to submitRegistration. submitRegistration builds the remote sign-up input and
 * hands the repository call to showIn with viewState. In the response handler the form is marked
 * submitted and the user's id is stored, both before the optional callback runs.
 */
package app.register.form

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import app.auth.AuthOutput
import app.auth.showIn
import authdata.AuthRepository
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.base.interfaces.Converter
import java.util.Calendar
import java.util.Locale
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country
import registerfields.FieldError
import registerfields.FormData
import registerfields.FormField
import registerstate.FormState
import user.UserProvider
import viewmodel.BaseViewModel

/** The registration form: its inputs, their checks and the sign-up, shown in [viewState]. */
class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val userProvider: UserProvider,
    override val userRoles: List<UserRoleEntity>,
    private val countries: List<Country>,
) : BaseViewModel(), RegisterView, Converter {

    /**
     * Inputs as the view sets them; submitForm reads FormData instead, and only
     * setDefaultCountryEnabled and setEmail touch these here.
     */
    override var nameInput: String? = null
    override var emailInput: String? = null
    override var passwordInput: String? = null
    override var userRole: UserRoleEntity? = null
    override var country: Country? = null
    override var city: City? = null
    override var birthDate: Calendar? = null
    /**
     * Set to SUBMITTED only inside the sign-up response handler.
     */
    override var formState = FormState.EDITING

    override val viewState = MutableLiveData<ViewState>(ViewState.Waiting())

    /** A name must not be blank, an email must look like one, a password needs [MIN_PASSWORD] characters. */
    override fun checkData(fieldsToCheck: Array<FormField>, name: String, email: String, password: String) =
        fieldsToCheck.mapNotNull { field ->
            when (field) {
                // Each check yields a message or null, and mapNotNull drops the nulls. For
                // example, password "abc" has length 3, which is below 8, so it gives
                // FieldError(PASSWORD, "too short").
                FormField.NAME -> "empty".takeIf { name.isBlank() }
                FormField.EMAIL -> "invalid".takeIf { !Patterns.EMAIL_ADDRESS.matcher(email).matches() }
                FormField.PASSWORD -> "too short".takeIf { password.length < MIN_PASSWORD }
            }?.let { FieldError(field, it) }
        }

    /** A form with wrong fields shows them all; a right one is registered from [trackingSection]. */
    override fun submitForm(formData: FormData, trackingSection: String?) {
        // An override takes its parameter defaults from the interface, so fieldsToCheck here is
        // the default that RegisterView declares.
        val errors = checkData(name = formData.name, email = formData.email, password = formData.password)
        if (errors.isNotEmpty()) viewState.value = ViewState.MultipleErrors(errors)
        else submitRegistration(formData, trackingSection.orEmpty(), "", "", "", userProvider.getUser().guid.orEmpty(), null, null)
    }

    /**
     * submitForm calls this with a null trackingSection turned into an empty insert zone, blank
     * referrer fields and the current user's guid.
     */
    override fun submitRegistration(
        formData: FormData, insertZone: String, referrer: String, referrerUrl: String,
        referrerReduced: String, guid: String, error: String?, callback: (() -> Unit)?
    ) {
        // Absent role, country or city gives a null id, and the birth date is sent as yyyy-MM-dd
        // or null.
        val input = RemoteSignUpInput(
            formData.name, formData.email, formData.password, formData.userRole?.id, formData.country?.id,
            formData.city?.id, formData.birthDate?.time?.toString("yyyy-MM-dd"),
            insertZone, referrer, referrerUrl, referrerReduced, guid, error
        )
        // The handler maps the response to AuthOutput after storing the new userId, so the
        // callback already sees it on the user.
        showIn(viewState, authRepository.signUp(input)) { response ->
            formState = FormState.SUBMITTED
            userProvider.getUser().userId = response.userId
            callback?.invoke()
            AuthOutput(isRegister = true, response.userId)
        }
    }

    /**
     * The Converter maps the use-case input to the remote validation input before the call.
     */
    override fun validateUserRegistration(input: ValidateUserRegistrationInput) =
        showIn(viewState, authRepository.validateSignUp(convert(input, RemoteSignUpValidationInput::class)))

    /** With the default on, an empty country becomes the device's. */
    override fun setDefaultCountryEnabled(setDefaultCountry: Boolean) {
        // Fills only an empty country with the flag on. The device locale's country code must
        // equal a country id, otherwise country stays null.
        if (setDefaultCountry && country == null) country = countries.find { it.id == Locale.getDefault().country }
    }

    override fun setEmail(email: String) {
        emailInput = email
    }

    companion object {
        /**
         * 7 characters fail the password check and 8 pass.
         */
        const val MIN_PASSWORD = 8
    }
}
