/*
 * Event holding a flag and an isPusher switch.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding throws when either key is absent.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppShowGuestLayer")
data class AppShowGuestLayer(val flag: Int, val isPusher: Boolean) : TypedSymeTecEvent
