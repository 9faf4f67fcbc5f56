package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model

import com.bravatec.android.lib.base.classes.PojoError

/** The auth API's answer to a check: an error when the check fails. */
data class RemoteResponse(val error: PojoError? = null)
