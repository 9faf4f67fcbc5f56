package event

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** A snackbar to show: its [text] on [backgroundColor] in [textColor], with [icon] (0 for none) before it. */
data class SnackbarMessage(
    val type: SnackbarType,
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int,
    @DrawableRes val icon: Int,
    val text: String
)

/** CUSTOM: the message's own colours and icon. */
enum class SnackbarType {
    CUSTOM
}
