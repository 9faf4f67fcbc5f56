/*
 * The validation use case's input, with RemoteSignUpValidationInput's fields.
 */
package net.wellavik.core.core_domain_auth.usecases.validateuserregistration

data class ValidateUserRegistrationInput(val name: String? = null, val mail: String, val password: String? = null)
