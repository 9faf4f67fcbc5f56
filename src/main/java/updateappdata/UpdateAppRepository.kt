package updateappdata

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/** Remembers the app version that ran last, in its own preferences file. */
class UpdateAppRepository(private val preferences: PreferencesProvider) {

    /**
     * True when a version ran before and it is not [currentVersion] (a first install is no update);
     * it records [currentVersion] either way.
     */
    fun isEligible(currentVersion: String): Boolean {
        val lastVersion = preferences.getString(FILE, VERSION)
        preferences.putString(FILE, VERSION, currentVersion)
        return lastVersion != null && lastVersion != currentVersion
    }

    private companion object {
        const val FILE = "updateApp"
        const val VERSION = "version"
    }
}
