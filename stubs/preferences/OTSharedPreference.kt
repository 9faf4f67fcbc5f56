// STAND-IN for OneTrust's multi-profile preferences (not served): the active profile's preferences
// file, or the default ones when no profile is active.
package preferences

import android.content.Context
import android.content.SharedPreferences

class OTSharedPreference(context: Context, defaults: SharedPreferences, profileId: String?) :
    SharedPreferences by (
        if (profileId.isNullOrEmpty()) defaults
        else ProfileStorage(context, profileId, false).getSharedPreferences()
    )
