/*
 * Tracks the activity that is currently between its resumed and paused callbacks, so any code can
 * reach that activity's content view. It holds no activity while none is resumed.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

/**
 * The content view (android.R.id.content) of the activity on screen. MainApplication registers it
 * for the activities' lifecycle.
 */
object ContentViewProvider : Application.ActivityLifecycleCallbacks {

    private var resumed: Activity? = null

    /**
     * Null when no activity is resumed.
     */
    fun getContentView(): View? = resumed?.findViewById(android.R.id.content)

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check stops the pause of some other activity, arriving after a newer one
        // resumed, from clearing the newer one.
        if (resumed === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
