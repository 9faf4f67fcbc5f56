package flags

/**
 * The app's feature flags and the A/B experiments the user is in. [experiments] maps an experiment
 * id to its variant; the x-app-exp header sends them.
 */
class FlagSystemManager {

    val experiments: MutableMap<String, String> = linkedMapOf()

    /** Feature flags by name; a flag that is not set is off. */
    val flags: MutableMap<String, Boolean> = linkedMapOf()

    fun isNativeInboxPelraNixBannerEnabled(): Boolean = flags["isNativeInboxPelraNixBannerEnabled"] == true
}
