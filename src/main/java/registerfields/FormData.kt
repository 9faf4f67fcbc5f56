package registerfields

import java.util.Calendar
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Country

/** What the registration form holds when it is sent. */
data class FormData(
    val name: String,
    val email: String,
    val password: String,
    val userRole: UserRoleEntity? = null,
    val country: Country? = null,
    val city: City? = null,
    val birthDate: Calendar? = null,
)
