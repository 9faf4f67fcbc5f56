package profileusecase

import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.profile.ProfileRepository

/**
 * Saves the profile's fields (roles in upper case, the date as "yyyy/MM/dd", the times as "HH:mm");
 * a null field keeps its value. Gives whether the profile was saved.
 */
class UpdateProfileUseCase(private val profileRepository: ProfileRepository) {

    fun execute(
        ownerName: String?,
        ownerRole: String?,
        partnerName: String?,
        partnerRole: String?,
        date: String?,
        time: String?,
        timeExit: String?,
        venueId: String?,
        venueName: String?,
        listedVendor: Boolean?
    ): Single<Boolean> = profileRepository.updateProfile(
        ownerName, ownerRole, partnerName, partnerRole, date, time, timeExit, venueId, venueName, listedVendor
    )
}
