/*
 * Sets or clears the launcher icon's badge number. It broadcasts the count together with the
 * package and class of this app's launcher activity, which it looks up through the package
 * manager.
 */
package badge

import android.content.Context
import android.content.Intent

/** The number on the app's launcher icon, set through the launchers' badge broadcast. */
object BadgeCounter {

    const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"

    fun applyCount(context: Context, count: Int) {
        // Without a launch intent for this package there is no component to name, so nothing is
        // sent.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(
            Intent(ACTION_BADGE_COUNT_UPDATE)
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", launcher.packageName)
                .putExtra("badge_count_class_name", launcher.className)
        )
    }

    /**
     * Sends a count of 0 through the same broadcast.
     */
    fun removeCount(context: Context) = applyCount(context, 0)
}
