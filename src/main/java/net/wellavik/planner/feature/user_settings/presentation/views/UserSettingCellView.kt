/*
 * Compound view that pairs a title with a switch, inflated into itself through view binding. XML
 * attributes set the initial title and checked state. After init, each switch change is forwarded
 * to onChangeStatus, including changes made by setting checked in code.
 */
package net.wellavik.planner.feature.user_settings.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.attrs2.StyleableAttrIds
import databinding.UserSettingCellBinding

class UserSettingCellView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {

    val binding = UserSettingCellBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        set(value) {
            binding.settingTitle.setText(value)
        }
        get() {
            return binding.settingTitle.text.toString()
        }

    /**
     * Reads come from the switch, so the backing field only mirrors the last value set and is
     * never returned.
     */
    var checked: Boolean = false
        get() = binding.settingSwitch.isChecked
        set(value) {
            binding.settingSwitch.isChecked = value
            field = value
        }

    var onChangeStatus: ((Boolean) -> Unit)? = null

    init {
        attr?.let {
            val style = context.obtainStyledAttributes(it, StyleableAttrIds.UserSettingCellView, defStyleAttr, 0)
            title = style?.getString(StyleableAttrIds.UserSettingCellView_settingTitle)
            checked = style?.getBoolean(StyleableAttrIds.UserSettingCellView_defaultValue, false) ?: false
            style.recycle()
        }

        // Attached after the attribute values are applied, so setting them does not reach this
        // listener.
        binding.settingSwitch.setOnCheckedChangeListener { buttonView, _ -> handleCheckedChange(buttonView) }
    }

    private fun handleCheckedChange(buttonView: CompoundButton) {
        val status = buttonView.isChecked
        onChangeStatus?.invoke(status)
    }
}
