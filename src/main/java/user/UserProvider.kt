package user

import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity

/** Holds the one user of this install for the whole app. */
class UserProvider {

    private val user = UserEntity()

    fun getUser(): UserEntity = user

    fun currentUser(): UserEntity = getUser()

    fun getSession(): UserEntity = getUser()
}
