package privacy

import android.content.Context
import android.preference.PreferenceManager

/**
 * The user's opt-out of targeted advertising, kept as the IAB US privacy string in the default
 * preferences, where advertising SDKs read it.
 */
object TargetingOptOut {

    const val KEY = "IABUSPrivacy_String"

    fun update(context: Context, optOut: Boolean) {
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(KEY, if (optOut) "1YYN" else "1YNN").apply()
    }
}
