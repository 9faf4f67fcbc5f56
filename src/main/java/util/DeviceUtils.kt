/*
 * Tells tablets from phones: a smallest screen width of 600 dp or more counts as a tablet.
 */
package util

import android.content.res.Resources

object DeviceUtils {

    fun isTablet(resources: Resources): Boolean = resources.configuration.smallestScreenWidthDp >= 600
}
