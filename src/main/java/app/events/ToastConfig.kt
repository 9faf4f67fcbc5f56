package app.events

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

enum class ToastType { CUSTOM }

/** A toast the app shows over its screens: colours and icon are resource ids. */
data class ToastConfig(
    val type: ToastType,
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int,
    @DrawableRes val icon: Int,
    val message: String?,
    val dismissible: Boolean,
)
