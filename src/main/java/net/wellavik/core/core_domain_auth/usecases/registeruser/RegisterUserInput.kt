package net.wellavik.core.core_domain_auth.usecases.registeruser

import android.graphics.Bitmap

/** A new account's data, with the fields of RemoteSignUpInput. */
data class RegisterUserInput(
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
