/*
 * Bottom alert event with three nullable strings; under default Json settings each key must still
 * appear.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowBottomAlert")
data class ShowBottomAlert(
    val title: String?,
    val url: String?,
    val type: String?
) : SymeTecEvent
