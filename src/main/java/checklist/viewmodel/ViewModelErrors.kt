package checklist.viewmodel

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The checklist's errors: a tick or a delete the server refused. */
sealed class ViewModelErrors : ErrorResponse() {
    class TaskStatusError(override val cause: Throwable? = null) : ViewModelErrors()
    class DeleteTaskError(override val cause: Throwable? = null) : ViewModelErrors()
}
