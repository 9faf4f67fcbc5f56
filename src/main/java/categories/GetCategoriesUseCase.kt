/*
 * Fetches the expenses from the TaskApi and converts each element to the requested type with
 * convert. toUseCaseResult is given a lambda that builds GetCategoriesError.Unexpected from a
 * throwable.
 */
package categories

import app.checklist.remote.TaskApi
import app.tasks.toUseCaseResult
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Loads the budget categories an expense can go in, each as [type]. */
class GetCategoriesUseCase(private val taskApi: TaskApi) {
    operator fun <T : Any> invoke(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        taskApi.getExpenses().toUseCaseResult({ GetCategoriesError.Unexpected(it) }) { list -> list.map { convert(it, type) } }
}

sealed class GetCategoriesError : ErrorResponse() {
    /**
     * Holds the throwable that made the load fail, or null.
     */
    class Unexpected(override val cause: Throwable? = null) : GetCategoriesError()
}
