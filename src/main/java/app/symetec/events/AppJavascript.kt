/*
 * Carries an action, a script string and an icon, each of which may be null.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppJavascript")
data class AppJavascript(
    val action: String?,
    val javascript: String?,
    val icon: String?,
) : TypedSymeTecEvent
