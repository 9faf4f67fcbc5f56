/*
 * Serializable main-tab event with a nullable error callback and nullable target URL JSON, tagged
 * in polymorphic encoding by its serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppForceImportContacts")
data class AppForceImportContacts(
    val errorCallback: String?,
    val targetUrlJson: String?
) : SymeTecMainTabEvent {
    @Suppress("unused")
    companion object
}
