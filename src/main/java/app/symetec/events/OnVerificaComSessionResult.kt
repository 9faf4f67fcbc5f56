/*
 * An event carrying a single nullable value string under its fixed serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OnVerificaComSessionResult")
data class OnVerificaComSessionResult(
    val value: String?
) : TypedSymeTecEvent
