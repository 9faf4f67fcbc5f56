package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.geolocation.LocationPermissionActivity

/** Opens the app's screens that are activities of their own. */
class Navigator {

    /**
     * The screen that asks for the location permission. With a [requestCode] of 0 or more the
     * result comes back to [context], which must then be an activity.
     *
     * @throws IllegalStateException when a result is asked of a context that is no activity.
     */
    fun showLocationPermission(context: Context, requestCode: Int) {
        val intent = Intent(context, LocationPermissionActivity::class.java)
        if (requestCode < 0) {
            context.startActivity(if (context is Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            val activity = context as? Activity ?: throw IllegalStateException("A result needs an activity")
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
