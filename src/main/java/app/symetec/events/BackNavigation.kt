/*
 * Serializable event with one flag that says whether back navigation is enabled.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.BackNavigation")
data class BackNavigation(
    val enabled: Boolean,
) : TypedSymeTecEvent
