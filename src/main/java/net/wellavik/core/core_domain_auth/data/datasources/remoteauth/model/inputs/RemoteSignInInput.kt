/*
 * The e-mail and password that are sent to sign in.
 */
package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

data class RemoteSignInInput(val mail: String, val password: String)
