/*
 * Main-tab event pairing a required vendorId with a required isCheckedVal flag; decoding fails if
 * either is absent.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.VendorBooked")
data class VendorBooked(
    val vendorId: String,
    val isCheckedVal: Boolean,
) : SymeTecMainTabEvent {
    @Suppress("unused")
    companion object
}
