package lifecycle

/** Which of the profile's photos a pick, crop or upload is for. */
enum class AvatarTarget {
    COVER,
    USER_AVATAR,
    PARTNER_AVATAR
}
