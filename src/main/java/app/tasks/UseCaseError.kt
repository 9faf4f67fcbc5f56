package app.tasks

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Errors returned from [TaskUseCase]
 */
sealed class UseCaseError(): ErrorResponse() {

    /**
     * Error returned when the task hasn't been able to be added
     */
    data class NotAdded(
        override val cause: Throwable? = null
    ) : UseCaseError()

}
