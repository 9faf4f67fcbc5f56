package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The showGlobe field has no default, so input must carry it, unlike the nullable strings.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppTriggerPusher")
data class AppTriggerPusher(
    val message: String?,
    val avatar: String?,
    val showGlobe: Boolean,
) : SymeTecEvent2
