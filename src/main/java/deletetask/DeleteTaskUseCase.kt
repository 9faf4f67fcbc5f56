/*
 * Deletes a task by id through TaskApi and turns the reply into a Result, reporting failures as
 * DeleteTaskError.Failed.
 */
package deletetask

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Deletes a task on the server. */
class DeleteTaskUseCase(private val taskApi: TaskApi) {
    fun execute(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        taskApi.deleteTask(taskId).toUseCaseResult({ DeleteTaskError.Failed(it) }) { it }
}

sealed class DeleteTaskError : ErrorResponse() {
    /**
     * The cause defaults to null, so Failed can be built without a throwable.
     */
    class Failed(override val cause: Throwable? = null) : DeleteTaskError()
}
