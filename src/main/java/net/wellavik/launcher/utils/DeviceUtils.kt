package net.wellavik.launcher.utils

import android.app.Activity

/** Facts about the device an activity runs on. */
class DeviceUtils(private val activity: Activity?) {

    /** A screen at least 600dp wide in both orientations. */
    fun isTablet(): Boolean = (activity?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600
}
