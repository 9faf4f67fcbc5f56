// STAND-IN for OneTrust's profile storage (not served): the SDK's preferences file of one profile.
package preferences

import android.content.Context
import android.content.SharedPreferences

class ProfileStorage(private val context: Context, private val profile: String, encrypted: Boolean) {

    fun getSharedPreferences(): SharedPreferences =
        context.getSharedPreferences(PREFIX + profile, Context.MODE_PRIVATE)

    companion object {
        const val PREFIX = "com.onetrust.otpublishers.headless.preference"
    }
}
