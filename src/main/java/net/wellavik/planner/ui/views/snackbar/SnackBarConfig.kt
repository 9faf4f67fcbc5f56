package net.wellavik.planner.ui.views.snackbar

/** A snack bar a page asks for: its [message], [type], and the [action] link its [actionText] opens. */
data class SnackBarConfig(
    val message: String?,
    val type: String?,
    val actionText: String?,
    val action: String?
)
