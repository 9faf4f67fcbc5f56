/*
 * An event carrying a required type string plus optional tracking and params strings.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.HappyMoment")
data class HappyMoment(
    val type: String,
    val tracking: String?,
    val params: String?
) : TypedSymeTecEvent
