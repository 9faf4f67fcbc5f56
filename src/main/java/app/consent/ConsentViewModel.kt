/*
 * Keeps the consent banner data in LiveData and derives display strings from it. The state is
 * loaded once, when the view model is built. Each getter reads the current state value on every
 * call. Most getters prefer a non-empty banner-config value and fall back to a plain field. The
 * factory chooses which shared preferences to pass in: the default user's, or the active profile's
 * when multi-profile mode is on. It also supplies a new SDK instance.
 */
package app.consent

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import model.ConsentUiModel
import preferences.OTSharedPreference
import preferences.ProfileStorage
import util.ProfileFlags
import java.util.regex.Pattern

internal class ConsentViewModel(
    application: Application,
    private val sdk: OTPublishersHeadlessSDK,
    private val preferences: SharedPreferences
) : AndroidViewModel(application) {

    private val mutableState: MutableLiveData<ConsentUiModel> = MutableLiveData()

    val state: LiveData<ConsentUiModel> = mutableState

    init {
        // This is the only place the state is set, so the getters see what the SDK returned at
        // construction.
        mutableState.value = sdk.getBannerData()
    }

    /**
     * An empty config title counts as missing, so it falls back to bannerTitle. The result is null
     * when both are absent.
     */
    fun getBannerTitle(): String? = mutableState.value?.bannerConfig?.title?.text?.takeIf { it.isNotEmpty() }
        ?: mutableState.value?.bannerTitle

    fun saveConsent(type: String) = sdk.saveConsent(type)

    fun getPolicyLink(): String? {
        // A missing state or link gives an empty string, not null.
        val policyLink = mutableState.value?.policyLink ?: return ""
        // Links that contain markup are unescaped before they are used.
        if (Pattern.compile(".*\\<[^>]+>.*", Pattern.DOTALL).matcher(mutableState.value?.policyLink ?: "").matches()) {
            val url = mutableState.value?.policyLink!!.replace("\\/", "/")
            // A link with no square brackets is returned as it is, without calling resolveLink.
            if (!url.startsWith("[") && !url.contains("]")) {
                return url
            }
            return mutableState.value?.resolveLink(url)
        }
        return mutableState.value?.resolveLink(policyLink)
    }

    fun getButtonText(): String? = mutableState.value?.bannerConfig?.buttonConfig?.text?.takeIf { it.isNotEmpty() }
        ?: mutableState.value?.buttonText

    /**
     * Every call to create builds a new SDK instance and reads the preferences again.
     */
    class ViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            var preferences: SharedPreferences = application.getSharedPreferences(
                "com.onetrust.otpublishers.headless.preference" + "OTT_DEFAULT_USER", Context.MODE_PRIVATE
            )
            // With multiple profiles enabled, the active profile's preferences are used.
            val multiProfileEnabled = ProfileFlags.isEnabled(
                ProfileStorage(application, "OTT_DEFAULT_USER", false).getSharedPreferences()
                    .getString("OT_ENABLE_MULTI_PROFILE", false.toString()),
                false
            )
            if (multiProfileEnabled) {
                // The profile id is read from the default user's preferences, and is empty when it
                // is not set.
                val profileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                preferences = OTSharedPreference(application, preferences, profileId)
            }
            return ConsentViewModel(application, OTPublishersHeadlessSDK(application), preferences) as T
        }
    }

}
