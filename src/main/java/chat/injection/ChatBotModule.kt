/*
 * Builds a Koin module holding one BotSettings, also resolvable as ChatStatusManager, whose
 * backend flag needs a definition named Chat.botCanBeShownFromBackend.
 */
package chat.injection

import chatbot.BotSettings
import chatbot.ChatStatusManager
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun createBotModule(getGUID: () -> String) = module {
  single {
    BotSettings(
      preferencesProvider = get(),
      getGUID = getGUID,
      botCanBeShownFromBackend = get(named("Chat.botCanBeShownFromBackend"))
    )
  } bind ChatStatusManager::class
}
