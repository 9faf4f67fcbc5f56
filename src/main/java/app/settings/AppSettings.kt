package app.settings

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/** The user's settings of the app itself, kept in the preferences. */
class AppSettings(private val preferencesProvider: PreferencesProvider) {

    /** Whether the tabs' toolbars collapse while a page scrolls; on unless the user turned it off. */
    var isToolbarScrollEnabled: Boolean
        get() = preferencesProvider.getBoolean(key = KEY_TOOLBAR_SCROLL, defaultValue = true)
        set(value) = preferencesProvider.putBoolean(key = KEY_TOOLBAR_SCROLL, value = value)

    private companion object {
        const val KEY_TOOLBAR_SCROLL = "AppSettings.toolbarScroll"
    }
}
