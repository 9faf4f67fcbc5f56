package reviewdata

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/**
 * What the review prompt remembers, in its own preferences file: the app version last seen, the
 * date it was installed or updated, the sessions since, the user's answers. Whether the prompt was
 * put off for this session is kept in memory only.
 */
class ReviewRepository(private val preferences: PreferencesProvider) {

    var preventedInThisSession = false

    /** True on the first launch of an install; it records [version]. */
    fun isEligible(version: String): Boolean {
        val newInstall = !preferences.contains(FILE, VERSION)
        if (newInstall) setVersion(version)
        return newInstall
    }

    private fun setVersion(version: String) = preferences.putString(FILE, VERSION, version)

    fun getLong(key: String): Long = preferences.getLong(FILE, key)

    fun setLong(key: String, value: Long) = preferences.putLong(FILE, key, value)

    fun getFlag(key: String): Boolean = preferences.getBoolean(FILE, key)

    fun setFlag(key: String, value: Boolean = true) = preferences.putBoolean(FILE, key, value)

    /** A new version starts over: its sessions, the user's answers for it and any reminder; the date and a done review stay. */
    fun reset() {
        setLong(SESSIONS, 0)
        setLong(REMIND_ME_LATER_DATE, 0)
        listOf(INTERACTED, DONT_REVIEW, INTERNAL_REVIEW_SENT).forEach { setFlag(it, false) }
    }

    companion object {
        const val FILE = "reviews"
        const val VERSION = "version"
        const val INSTALLED_OR_UPDATED_DATE = "installedOrUpdatedDate"
        const val REMIND_ME_LATER_DATE = "remindMeLaterDate"
        const val SESSIONS = "sessions"
        const val REVIEW_DONE = "reviewDone"
        const val DONT_REVIEW = "dontReview"
        const val INTERACTED = "interacted"
        const val INTERNAL_REVIEW_SENT = "internalReviewSent"
    }
}
