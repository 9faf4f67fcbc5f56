package vendorsearch

/** The home screen's vendor search. */
interface VendorSearchScreen {

    /** Where the vendor search was opened from; it decides what picking a vendor does. */
    enum class ProfileEditSource {
        FROM_HOME,
        FROM_EDIT_PROFILE,
        FROM_SUMMARY_PROFILE
    }
}
