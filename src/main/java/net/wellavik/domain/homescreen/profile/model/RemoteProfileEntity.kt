package net.wellavik.domain.homescreen.profile.model

/**
 * The profile as the API sends it: the date as "yyyy/MM/dd" and the times as "HH:mm", the other
 * fields as in [ProfileEntity].
 */
data class RemoteProfileEntity(
    val weddingDate: String?,
    val weddingStartTime: String?,
    val weddingEndTime: String?,
    val isMarried: Boolean?,
    val backgroundPhoto: String?,
    val ownerName: String?,
    val ownerRole: String?,
    val partnerName: String?,
    val partnerRole: String?,
    val avatarPhotoOwner: ProfileEntity.AvatarPhoto?,
    val avatarPhotoPartner: ProfileEntity.AvatarPhoto?,
    val venue: ProfileEntity.Venue?
)
