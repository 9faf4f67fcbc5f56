/*
 * An event naming an optional screen, tagged by a fixed serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.OpenConsent")
data class OpenConsent(
    val screen: String?
) : TypedSymeTecEvent
