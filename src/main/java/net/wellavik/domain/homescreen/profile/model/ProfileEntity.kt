package net.wellavik.domain.homescreen.profile.model

import java.util.Calendar

/** The couple's wedding profile: date and times, the two people, their avatars, the cover and the venue. */
data class ProfileEntity(
    val weddingDate: Calendar?,
    val weddingStartTime: Calendar?,
    val weddingEndTime: Calendar?,
    val isMarried: Boolean?,
    val backgroundPhoto: String?,
    val ownerName: String?,
    val ownerRole: String?,
    val partnerName: String?,
    val partnerRole: String?,
    val avatarPhotoOwner: AvatarPhoto?,
    val avatarPhotoPartner: AvatarPhoto?,
    val venue: Venue?
) {
    /** An avatar: its photo, or else the initial on the colour. */
    data class AvatarPhoto(val colorHex: String?, val initial: String?, val urlPhoto: String?)

    /** The venue; [listed] is false for one the user typed in. */
    data class Venue(
        val id: String?,
        val name: String?,
        val listed: Boolean?,
        val categoryId: Int?,
        val categoryDescription: String?,
        val categoryIcon: String?,
        val categoryUrl: String?
    )
}
