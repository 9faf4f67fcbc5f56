/*
 * Bars event with nullable visibility and lock strings; under default Json settings both keys must
 * still appear.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowBars")
data class ShowBars(
    val visibility: String?,
    val lock: String?
) : SymeTecEvent
