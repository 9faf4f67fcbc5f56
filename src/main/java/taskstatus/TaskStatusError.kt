package taskstatus

import com.bravatec.android.lib.base.classes.ErrorResponse

/** A task could not be ticked or unticked. */
sealed class TaskStatusError : ErrorResponse() {
    class Failed(override val cause: Throwable? = null) : TaskStatusError()
}
