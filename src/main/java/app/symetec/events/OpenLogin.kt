/*
 * An event carrying one optional data string, tagged by its serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OpenLogin")
data class OpenLogin(
    val data: String?
) : TypedSymeTecEvent
