package net.wellavik.core.core_domain_user.domain.entities.userprofile

/** The user's role in the wedding. */
data class UserRoleEntity(val id: Int, val name: String)
