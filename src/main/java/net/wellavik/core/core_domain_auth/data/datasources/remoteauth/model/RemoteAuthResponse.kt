package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

/** The signed-in (or signed-up) user. */
data class RemoteAuthResponse(val userId: String, val token: String? = null)
