/*
 * Creates a task through the task API and converts the saved task into the class the caller picks.
 * Failures are wrapped in CreateNewTaskError.
 */
package createtask

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Creates a task; the saved task comes back as [type]. */
class CreateNewTaskUseCase(private val taskApi: TaskApi) {
    /**
     * The success value is handed to convert together with type, so the caller chooses T. The
     * optional description, date and period may go to the API as null.
     */
    fun <T : Any> execute(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        taskApi.createTask(title, description, date, period, categoryId)
            .toUseCaseResult({ CreateNewTaskErrors.CreateNewTaskError(it) }) { convert(it, type) }
}

/**
 * The errors this use case reports; CreateNewTaskError keeps the failure's cause.
 */
sealed class CreateNewTaskErrors : ErrorResponse() {
    class CreateNewTaskError(override val cause: Throwable? = null) : CreateNewTaskErrors()
}
