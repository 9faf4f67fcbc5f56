package consentmanager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.consent.ConsentBanner
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import consentcategory.ConsentCategory
import consenterrors.ConsentManagerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The user's privacy consent per category; every category is granted until it is set otherwise. */
class ConsentManager : KoinComponent {

    private val state = MutableStateFlow(ConsentCategory.values().associateWith { true })

    val consents: StateFlow<Map<ConsentCategory, Boolean>> = state

    fun isEnabled(category: ConsentCategory): Boolean = state.value[category] ?: false

    fun setEnabled(category: ConsentCategory, enabled: Boolean) {
        state.value = state.value + (category to enabled)
    }

    /** The script that gives a page the user's consents, each time they change. */
    fun getConsentJavascript(): Flow<String> =
        consents.map { consents -> "window.appConsents = ${JSONObject(consents.mapKeys { it.key.name }.toMap())};" }

    /** Takes the consents the user gave in the consent SDK (OneTrust), one category group each. */
    fun initialize() {
        val sdk = OTPublishersHeadlessSDK(get<Context>())
        state.value = groups.mapValues { (_, group) ->
            when (sdk.getConsentStatusForGroupId(group)) {
                1 -> true
                0 -> false
                else -> throw ConsentManagerException("No consent status for group $group")
            }
        }
    }

    /** Shows the consent banner over [activity]. */
    fun launch(activity: FragmentActivity) {
        ConsentBanner().show(activity.supportFragmentManager, ConsentBanner.TAG)
    }

    private companion object {
        /** OneTrust's category groups. */
        val groups = mapOf(
            ConsentCategory.PERFORMANCE to "C0002",
            ConsentCategory.FUNCTIONAL to "C0003",
            ConsentCategory.TARGETING to "C0004",
            ConsentCategory.SOCIAL_MEDIA to "C0005",
        )
    }
}
