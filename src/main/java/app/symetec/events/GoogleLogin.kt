/*
 * Stateless singleton event; polymorphic encoding writes only its serial name as the type
 * discriminator.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.GoogleLogin")
data object GoogleLogin : SymeTecEvent
