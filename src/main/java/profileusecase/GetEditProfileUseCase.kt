/*
 * Returns the profile repository's getProfile Single unchanged.
 */
package profileusecase

import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.profile.ProfileRepository
import net.wellavik.domain.homescreen.profile.model.ProfileEntity

/** The wedding profile to edit. */
class GetEditProfileUseCase(private val profileRepository: ProfileRepository) {

    fun execute(): Single<ProfileEntity> = profileRepository.getProfile()

    /**
     * Lets callers write useCase() instead of execute(); both make the same call.
     */
    operator fun invoke(): Single<ProfileEntity> = execute()
}
