package flags

import app.flipper.RemoteFlipperDataSource

/**
 * The app's feature flags and the A/B experiments the user is in. [experiments] maps an experiment
 * id to its variant; the x-app-exp header sends them.
 */
class FlagSystemManager {

    val experiments: MutableMap<String, String> = linkedMapOf()

    /** Feature flags by name; a flag that is not set is off. */
    val flags: MutableMap<String, Boolean> = linkedMapOf()

    fun isNativeInboxPelraNixBannerEnabled(): Boolean = flags["isNativeInboxPelraNixBannerEnabled"] == true

    fun isConsentEnabled(): Boolean = flags["isConsentEnabled"] == true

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
