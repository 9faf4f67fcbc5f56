/*
 * Instagram share event with nullable url and required type; input lacking type fails to decode.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShareInstagram")
data class ShareInstagram(
    val url: String?,
    val type: String
) : SymeTecEvent
