/*
 * Same single optional data field as OpenLogin; only the serial name differs.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OpenSignUp")
data class OpenSignUp(
    val data: String?
) : TypedSymeTecEvent
