/*
 * Serializable tracking events; TrackNative carries nullable action and data strings.
 */
package app.symetec.events

import kotlinx.serialization.Serializable

@Serializable
sealed interface SymeTecTrackingEvent : SymeTecEvent {
  @Serializable
  data class TrackNative(
    val action: String?,
    val data: String?,
  ) : SymeTecTrackingEvent
}
