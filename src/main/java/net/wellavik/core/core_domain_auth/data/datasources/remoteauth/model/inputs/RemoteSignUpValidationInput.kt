/*
 * Fields checked before a sign-up; only the mail is required.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

data class RemoteSignUpValidationInput(val name: String? = null, val mail: String, val password: String? = null)
