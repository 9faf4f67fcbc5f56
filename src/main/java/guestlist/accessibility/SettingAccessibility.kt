/*
 * Sets an accessibility description on a setting view holder's view, built from a string resource
 * with the setting's name filled in.
 */
package guestlist.accessibility

import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import app.resources.StringResources
import settings.SettingViewHolder

interface SettingAccessibility {
    fun SettingViewHolder.applySettingAccessibility(settingName: String) {
        // Throws NullPointerException when the holder has no view.
        val settingView = view!!
        settingView.changeAccessibilityInfo(
            description = settingView.resources.getString(StringResources.settingAccessibilityDescription, settingName)
        )
    }
}
