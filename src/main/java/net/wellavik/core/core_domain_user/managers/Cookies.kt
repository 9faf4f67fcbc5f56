package net.wellavik.core.core_domain_user.managers

/** The web site's session cookies of a user. */
data class Cookies(
    val phpSessionId: String?,
    val uc: String?,
    val tkwwAccessToken: String?,
    val tkwwRefreshToken: String?,
    val userId: String?,
    val userType: String?
)
