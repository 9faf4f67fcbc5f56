package net.wellavik.core.core_domain_user.domain.entities.user

/** The user of this install; [userId] is "" while nobody is logged in. */
data class UserEntity(
    var userId: String = "",
    var idCustomUser: String? = null,
    var guid: String? = null,
    var userAgent: String? = null,
) {
    fun isLogged(): Boolean = userId.isNotEmpty() && userId != "0"
}
