/*
 * An event wrapping one required string, which the items property also returns.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.NavBarActionItem")
data class NavBarActionItem(
    val data: String
) : TypedSymeTecEvent {
    /**
     * Has no backing field, so serialization writes only data.
     */
    val items: String get() = data
}
