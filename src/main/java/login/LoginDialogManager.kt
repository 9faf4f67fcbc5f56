package login

import android.content.DialogInterface

/** Shows the login or sign-up web dialog over the current screen. */
interface LoginDialogManager {

    fun dismiss()

    /**
     * [onUserHasLoggedListener] runs once the page reports a session; [onLoginDialogManuallyClosedListener]
     * when the user closes the dialog.
     */
    fun show(
        onUserHasLoggedListener: () -> Unit,
        onLoginDialogManuallyClosedListener: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        openSignup: Boolean
    )

    fun isShowing(): Boolean
}
