/*
 * Main-tab event pairing a non-null id with a checked flag; neither has a default, so decoding
 * fails when either field is absent.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.UpdateChecklist")
data class UpdateChecklist(
    val id: String,
    val checked: Boolean,
) : SymeTecMainTabEvent {
    @Suppress("unused")
    companion object
}
