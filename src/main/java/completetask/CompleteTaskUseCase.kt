/*
 * Marks a task as done through the task API and turns the call's outcome into a Result.
 */
package completetask

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import taskstatus.TaskStatusError

/** Ticks a task. */
class CompleteTaskUseCase(private val taskApi: TaskApi) {
    /**
     * The first lambda wraps a failure in TaskStatusError.Failed; the second passes the API's
     * Boolean through unchanged.
     */
    fun execute(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        taskApi.completeTask(taskId).toUseCaseResult({ TaskStatusError.Failed(it) }) { it }
}
