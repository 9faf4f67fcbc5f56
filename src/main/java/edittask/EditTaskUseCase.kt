/*
 * Sends a task's edited fields to the task API and wraps the outcome as a use-case result: on
 * success the task converted to the caller's type, on failure an EditTaskErrors.EditTaskError
 * carrying the cause.
 */
package edittask

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Saves the changes to a task; the saved task comes back as [type]. */
class EditTaskUseCase(private val taskApi: TaskApi) {
    /**
     * Description, date and period may be null and are passed through as given.
     */
    fun <T : Any> execute(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        taskApi.updateTask(taskId, title, description, date, period, categoryId)
            .toUseCaseResult({ EditTaskErrors.EditTaskError(it) }) { convert(it, type) }
}

sealed class EditTaskErrors : ErrorResponse() {
    class EditTaskError(override val cause: Throwable? = null) : EditTaskErrors()
}
