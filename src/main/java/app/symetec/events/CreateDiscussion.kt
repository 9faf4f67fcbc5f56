/*
 * Serializable event whose message field is also exposed under the name id.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.CreateDiscussion")
data class CreateDiscussion(
    val message: String?,
    val type: String? = null,
) : TypedSymeTecEvent {
    /**
     * This getter has no backing field, so it is never serialized; it always returns message.
     */
    val id: String? get() = message
}
