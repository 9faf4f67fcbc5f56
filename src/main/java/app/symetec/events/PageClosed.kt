/*
 * A field-less event: one shared instance, serialized as just its serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.PageClosed")
data object PageClosed : TypedSymeTecEvent
