package app.tabs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A tab of the main view: the page it starts on, its title and icon. */
data class MainTab(val url: String, @StringRes val title: Int, @DrawableRes val icon: Int)
