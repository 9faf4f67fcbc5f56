/*
 * Serializable event carrying optional extra parameters; its serial name acts as the type
 * discriminator when encoded polymorphically.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.FacebookLoginWithCallback")
data class FacebookLoginWithCallback(
    val extraParams: String?
) : SymeTecEvent {
    /**
     * Getter-only alias with no backing field, so it is not serialized.
     */
    val callback: String? get() = extraParams
}
