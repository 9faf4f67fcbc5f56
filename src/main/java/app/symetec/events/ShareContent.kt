/*
 * Share event with required text and optional dialog title and subject; decoding fails when
 * textToShare is absent.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShareContent")
data class ShareContent(
    val textToShare: String,
    val dialogTitle: String?,
    val subject: String?
) : SymeTecEvent {
    /**
     * Getter-only aliases have no backing fields and are not serialized.
     */
    val text: String get() = textToShare
    val title: String? get() = dialogTitle
}
