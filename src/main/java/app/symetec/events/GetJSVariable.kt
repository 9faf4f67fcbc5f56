/*
 * Serializable event pairing a variable string with a value string, where either may be null.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.GetJSVariable")
data class GetJSVariable(val variable: String?, val value: String?) : TypedSymeTecEvent
