/*
 * Event with no payload, identified only by its serialized type name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppDeactivatePusher")
data object AppDeactivatePusher : TypedSymeTecEvent
