package newtaskform

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Loads the task form's choices as [type]: a new task's, or (with [taskId]) that task's, with the task. */
class GetNewTaskFormUseCase(private val taskApi: TaskApi) {
    fun <T : Any> execute(type: KClass<T>, taskId: Int? = null): Single<Result<T, ErrorResponse>> =
        taskApi.getTaskForm(taskId).toUseCaseResult({ GetNewTaskFormErrors.GetNewTaskFormError(it) }) { convert(it, type) }
}

sealed class GetNewTaskFormErrors : ErrorResponse() {
    class GetNewTaskFormError(override val cause: Throwable? = null) : GetNewTaskFormErrors()
}
