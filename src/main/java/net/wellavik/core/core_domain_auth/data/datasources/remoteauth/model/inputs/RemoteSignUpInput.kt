package net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs

import android.graphics.Bitmap

/** The sign-up's fields; [birthDate] is yyyy-MM-dd, and the avatar goes as its own file part. */
data class RemoteSignUpInput(
    val name: String,
    val mail: String,
    val password: String,
    val roleId: Int? = null,
    val countryId: String? = null,
    val cityId: String? = null,
    val birthDate: String? = null,
    val insertZone: String? = null,
    val referrer: String? = null,
    val referrerUrl: String? = null,
    val referrerReduced: String? = null,
    val guid: String? = null,
    val error: String? = null,
    @Transient val avatar: Bitmap? = null,
)
