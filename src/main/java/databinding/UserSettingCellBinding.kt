/*
 * Inflates the user setting cell into its parent and exposes the title and switch, using parent as
 * root.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import net.wellavik.launcher.R

/** The views of layout/user_setting_cell, merged into its parent: a title and a switch. */
class UserSettingCellBinding private constructor(val root: ViewGroup, val settingTitle: TextView, val settingSwitch: SwitchCompat) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): UserSettingCellBinding {
            // The returned view is ignored. With a merge layout the cell's views become the
            // parent's children, so parent stands as root.
            inflater.inflate(R.layout.user_setting_cell, parent, attachToParent)
            // The lookups search all of parent, so they return the first title and switch found
            // anywhere in it.
            return UserSettingCellBinding(parent, parent.findViewById(R.id.settingTitle)!!, parent.findViewById(R.id.settingSwitch)!!)
        }
    }
}
