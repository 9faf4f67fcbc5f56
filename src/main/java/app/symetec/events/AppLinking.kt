/*
 * Holds an action, a URL and an icon, all nullable, under a fixed serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppLinking")
data class AppLinking(
    val action: String?,
    val url: String?,
    val icon: String?,
) : TypedSymeTecEvent
