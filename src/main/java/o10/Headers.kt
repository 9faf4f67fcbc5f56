package o10

import android.content.Context
import android.os.Build
import android.util.Base64
import flags.FlagSystemManager
import net.wellavik.launcher.R
import org.koin.mp.KoinPlatformTools

/**
 * The values of the app's own request headers. The API credentials and partner key come from the
 * `api_*` resources (the shipped build keeps them in its native library, which is not built here).
 */
object Headers {

    private fun string(id: Int): String =
        KoinPlatformTools.defaultContext().get().get<Context>().getString(id)

    object Authorization {
        /** Basic credentials, or "" when none are configured. */
        fun value(): String {
            val user = string(R.string.api_auth_user)
            val password = string(R.string.api_auth_password)
            if (user.isEmpty() && password.isEmpty()) return ""
            return "Basic " + Base64.encodeToString("$user:$password".toByteArray(), Base64.NO_WRAP)
        }
    }

    object AppVersion {
        fun value(): String = Build.VERSION.RELEASE
    }

    object PartnerKey {
        fun value(): String = string(R.string.api_partner_key)
    }

    object Experiments {
        /** The user's experiments as `id:variant` pairs, comma-separated. */
        fun value(flagSystemManager: FlagSystemManager): String =
            flagSystemManager.experiments.entries.joinToString(",") { "${it.key}:${it.value}" }
    }
}
