package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Event without payload; serialized as an object. */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.Geolocate")
data object Geolocate : TypedSymeTecEvent {
    /**
     * Keeps the printed form short instead of using the long serial name.
     */
    override fun toString(): String {
        return "Geolocate"
    }
}
