package app.geolocation

import android.content.ComponentCallbacks
import ou.ChatStatusManager

class TrackingServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: ru0.a_2?,
    private val parametersProvider: (() -> Any?)?,
) : () -> ChatStatusManager {
    /**
     * Resolves ChatStatusManager, not a tracking type, through the resolver on each call.
     */
    override fun invoke(): ChatStatusManager =
        au0.a_2.a(callbacks).b(ChatStatusManager::class,qualifier,parametersProvider)
}
