/*
 * Fetches the checklist from the task API and wraps it as a Result. A success is converted to the
 * requested class, and a failure becomes GetAllTasksError.Failed.
 */
package gettasks

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Loads the checklist as [type]. */
class GetAllTasksUseCase(private val taskApi: TaskApi) {
    fun <T : Any> execute(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        taskApi.getTaskList().toUseCaseResult({ GetAllTasksError.Failed(it) }) { convert(it, type) }
}

sealed class GetAllTasksError : ErrorResponse() {
    /**
     * The cause may be left out, and it is then null.
     */
    class Failed(override val cause: Throwable? = null) : GetAllTasksError()
}
