/*
 * Serializable event holding a nullable command string and a nullable avatar string.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default value.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppRunJavascriptPusher")
data class AppRunJavascriptPusher(
    val command: String?,
    val avatar: String?,
) : TypedSymeTecEvent
