package flags

import app.flipper.RemoteFlipperDataSource

/**
 * The app's feature flags and the A/B experiments the user is in. [experiments] maps an experiment
 * id to its variant; the x-app-exp header sends them.
 */
class FlagSystemManager {

    val experiments: MutableMap<String, String> = linkedMapOf()

    /** Feature flags by name, set from the app's flag setting (di.flagSettings); a flag that is not set is off. */
    val flags: MutableMap<String, Boolean> = linkedMapOf()

    fun isNativeInboxPelraNixBannerEnabled(): Boolean = flags["isNativeInboxPelraNixBannerEnabled"] == true

    /** Hides the profile form's flag section. */
    fun isFlagEnabled(): Boolean = flags["isFlagEnabled"] == true

    /** Roles are couple/guest rather than bride/groom. */
    fun isCouple(): Boolean = flags["isCouple"] == true

    fun isVendorSearchEnabled(): Boolean = flags["isVendorSearchEnabled"] == true

    fun isNewToolbarEnabled(): Boolean = flags["isNewToolbarEnabled"] == true

    fun isWebNavigationEnabled(): Boolean = flags["isWebNavigationEnabled"] == true

    fun isHomeCityEnabled(): Boolean = flags["isHomeCityEnabled"] == true

    fun isCallTrackingEnabled(): Boolean = flags["isCallTrackingEnabled"] == true

    fun isAppLoginEnabled(): Boolean = flags["isAppLoginEnabled"] == true

    fun isConsentEnabled(): Boolean = flags["isConsentEnabled"] == true

    fun isTabStartEventEnabled(): Boolean = flags["isTabStartEventEnabled"] == true

    /** The profile settings open in their new dialog rather than in the profile form. */
    fun isNewProfileSettingsEnabled(): Boolean = flags["isNewProfileSettingsEnabled"] == true

    /** The flags the profile settings read (isCouple: the roles are a couple's). */
    fun profileSettingsFlags(): Map<String, Boolean> = mapOf("isCouple" to isCouple())

    /** The app's sections, one per tab in order: (tracking key, id, title). */
    val sections: MutableList<Triple<String, String, String>> = mutableListOf(
        Triple("home", "1", "Home"), Triple("vendors", "2", "Vendors"), Triple("planner", "3", "Planner"), Triple("inbox", "4", "Inbox")
    )

    fun getSectionKeys(): List<String> = sections.map { it.first }

    fun getSectionIds(): List<String> = sections.map { it.second }

    fun getSectionTitles(): List<String> = sections.map { it.third }

    /**
     * Asks Flipper for this session's variant of each experiment; each variant obtained goes into
     * [experiments]. An experiment's id is also its key in the native tracking.
     */
    suspend fun fetchExperiments(flipper: RemoteFlipperDataSource, experimentIds: List<String>) {
        experimentIds.forEach { id ->
            flipper.getExperimentFromSession(id, null, null, id, id)?.let { experiments[it.experimentId] = it.variantName }
        }
    }
}
