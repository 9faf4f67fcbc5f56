package chatbot

import android.content.Context
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/**
 * Keeps, per user GUID, whether the backend lets the chatbot be shown, in the preferences under
 * the key [botCanBeShownFromBackend].
 */
class BotSettings(
    private val preferencesProvider: PreferencesProvider,
    private val getGUID: () -> String,
    private val botCanBeShownFromBackend: String,
) : ChatStatusManager {

    override fun onChatbotCanBeShown(context: Context, canBeShown: Boolean) =
        preferencesProvider.putBoolean(key = "${botCanBeShownFromBackend}_${getGUID()}", value = canBeShown)
}
