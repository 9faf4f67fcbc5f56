package consentmanager

import consentcategory.ConsentCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/** The user's privacy consent per category; every category is granted until it is set otherwise. */
class ConsentManager {

    private val state = MutableStateFlow(ConsentCategory.values().associateWith { true })

    val consents: StateFlow<Map<ConsentCategory, Boolean>> = state

    fun isEnabled(category: ConsentCategory): Boolean = state.value[category] ?: false

    fun setEnabled(category: ConsentCategory, enabled: Boolean) {
        state.value = state.value + (category to enabled)
    }

    /** The script that gives a page the user's consents, each time they change. */
    fun getConsentJavascript(): Flow<String> =
        consents.map { consents -> "window.appConsents = ${JSONObject(consents.mapKeys { it.key.name }.toMap())};" }
}
