/*
 * A field-less event: one shared instance, serialized as nothing but its fixed serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.AppFacebookLogin")
data object AppFacebookLogin : TypedSymeTecEvent
