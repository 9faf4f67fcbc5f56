package app.external

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import logging.Logger

/** Opens a link in the app it belongs to, or that app's store page when it is not installed. */
class ExternalAppLauncher {

    fun open(url: String?, packageName: String?, activity: Activity) {
        val intent = when {
            packageName.isNullOrEmpty() -> url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            activity.packageManager.getLaunchIntentForPackage(packageName) != null ->
                url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).setPackage(packageName) }
                    ?: activity.packageManager.getLaunchIntentForPackage(packageName)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        } ?: return
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.d(e)
        }
    }
}
