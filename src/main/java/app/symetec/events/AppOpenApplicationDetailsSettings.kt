/*
 * Payload-free event that decoding recognizes only by the serial name given below.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppOpenApplicationDetailsSettings")
data object AppOpenApplicationDetailsSettings : TypedSymeTecEvent
