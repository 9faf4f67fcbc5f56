package tokens

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import services.DeviceApi
import timber.log.Timber

/**
 * Keeps the device's push token in the preferences ("sharedPreferencesToken", which the heartbeat
 * and the app-session report send) and registers it with the backend.
 */
class TokenRegistrar(private val preferences: PreferencesProvider) {

    fun registerToken(token: String, deviceApi: DeviceApi) {
        preferences.putString(key = SHARED_PREFERENCES_TOKEN, value = token)
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { deviceApi.registerToken(token) }
                .onFailure { Timber.tag("DEVICE_TOKEN").e(it, "Token registration failed") }
        }
    }

    companion object {
        const val SHARED_PREFERENCES_TOKEN = "sharedPreferencesToken"
    }
}
