/*
 * Records one nullable ID string under its serial name, with no default value.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.VisitedRealWedding")
data class VisitedRealWedding(
    val realWeddingId: String?,
) : TypedSymeTecEvent
