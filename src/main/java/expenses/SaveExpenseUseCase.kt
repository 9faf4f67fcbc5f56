/*
 * Creates an expense through the task API's createBudget call and wraps the outcome: on success
 * the created item converted to the caller's type, on failure SaveExpenseError.Unexpected carrying
 * the cause.
 */
package expenses

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Saves an expense in a budget category; the saved expense comes back as [type]. */
class SaveExpenseUseCase(private val taskApi: TaskApi) {
    operator fun <T : Any> invoke(title: String, budgetId: Int, cost: Float, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        taskApi.createBudget(title, budgetId, cost).toUseCaseResult({ SaveExpenseError.Unexpected(it) }) { convert(it, type) }
}

sealed class SaveExpenseError : ErrorResponse() {
    class Unexpected(override val cause: Throwable? = null) : SaveExpenseError()
}
