/*
 * Serializable main-tab event carrying only a nullable page string, tagged in polymorphic encoding
 * by its serial name.
 */
package app.symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppImportContacts")
data class AppImportContacts(
    val page: String?
) : SymeTecMainTabEvent {
    @Suppress("unused")
    companion object
}
