package app.realtime

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/** The realtime channel the chat last used, kept to rejoin it. */
class PusherPreferences(private val preferencesProvider: PreferencesProvider) {

    fun saveChannel(channel: String) = preferencesProvider.putString(key = KEY_CHANNEL, value = channel)

    fun getChannel(): String? = preferencesProvider.getString(key = KEY_CHANNEL)

    private companion object {
        const val KEY_CHANNEL = "PusherPreferences.channel"
    }
}
