package homescreen2

import androidx.lifecycle.MutableLiveData
import observable.ObservableValue

/**
 * The profile as the edit form binds it: [state]'s own LiveData under the form's names, so the
 * form, the summary header and the avatars show one value.
 */
class ProfileEditState(state: HomeViewModel) {
    val userName = state.ownerName
    val partnerName = state.partnerName
    val userAvatarUrl = state.ownerPhotoUrl
    val partnerAvatarUrl = state.partnerPhotoUrl
    val userAvatarColor = state.ownerAvatarColor
    val partnerAvatarColor = state.partnerAvatarColor
    val userInitials = state.ownerInitial
    val partnerInitials = state.partnerInitial
    val coverUrl = state.backgroundPhoto
    val selectedVendor = state.selectedVendor
    val vendorPlaceholder = state.venueCategoryDescription
    val userInitialsHidden = MutableLiveData(false)
    val partnerInitialsHidden = state.partnerInitialsHidden

    @get:JvmName("getIsLoading")
    val isLoading = ObservableValue(false)

    @get:JvmName("getIsCoverLoading")
    val isCoverLoading = ObservableValue(false)

    @get:JvmName("getIsUserAvatarLoading")
    val isUserAvatarLoading = state.isOwnerAvatarLoading

    @get:JvmName("getIsPartnerAvatarLoading")
    val isPartnerAvatarLoading = state.isPartnerAvatarLoading
}
