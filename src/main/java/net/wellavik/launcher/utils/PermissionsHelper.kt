/*
 * Checks runtime permissions against one activity and asks only for those it does not hold, so the
 * system dialog lists just the missing ones.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permissions. */
object PermissionsHelper {

    /** Asks [activity] for permissions it does not hold yet. */
    class Manager(private val activity: Activity) {

        fun isGranted(permission: String): Boolean =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

        fun request(requestCode: Int, vararg permissions: String) {
            val missing = permissions.filterNot(::isGranted)
            // When every permission is already held, no request is made.
            if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }
}
