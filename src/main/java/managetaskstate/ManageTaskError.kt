package managetaskstate

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The task form's errors: its choices, a create or an edit failed. */
sealed class ManageTaskError : ErrorResponse() {
    class ViewModelFormError(override val cause: Throwable? = null) : ManageTaskError()
    class ViewModelCreateError(override val cause: Throwable? = null) : ManageTaskError()
    class ViewModelEditError(override val cause: Throwable? = null) : ManageTaskError()
}
