/*
 * Reopens a task through TaskApi and wraps the reply as a use-case Result.
 */
package incompletetask

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import taskstatus.TaskStatusError

/** Unticks a task. */
class IncompleteTaskUseCase(private val taskApi: TaskApi) {
    /**
     * Failures become TaskStatusError.Failed with what they carry; the success value passes
     * through unchanged.
     */
    fun execute(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        taskApi.reopenTask(taskId).toUseCaseResult({ TaskStatusError.Failed(it) }) { it }
}
