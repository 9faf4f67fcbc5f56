/*
 * Serializable event holding a notification's title, message and url, all of them nullable.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.CreatePushNotification")
data class CreatePushNotification(
    val title: String?,
    val message: String?,
    val url: String?,
) : TypedSymeTecEvent {
    /**
     * This getter-only alias for message has no backing field, so it stays out of serialized
     * output.
     */
    val body: String? get() = message
}
