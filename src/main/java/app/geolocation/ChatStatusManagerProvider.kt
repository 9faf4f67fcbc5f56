/*
 * A function object that fetches a ChatStatusManager from the Koin scope of the given component
 * callbacks, passing along the stored qualifier and parameters. It caches nothing, so whether
 * repeated calls get the same instance depends on how the definition is registered.
 */
package app.geolocation

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import android.content.ComponentCallbacks
import chatbot.ChatStatusManager

class ChatStatusManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parametersProvider: ParametersDefinition?,
) : () -> ChatStatusManager {
    /**
     * Resolves ChatStatusManager through the resolver on each call.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ChatStatusManager =
        callbacks.getKoinScope().get(ChatStatusManager::class, qualifier, parametersProvider)
}
