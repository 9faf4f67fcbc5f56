/*
 * Implements TaskApi by turning each task, budget, comment and postponement call into a Single of
 * Result that carries a CustomError on failure. Most calls go through a RemoteTaskService built
 * against toolsApiUrl, while completing and reopening a task use a CompletionService built against
 * coreApiUrl. Each response passes through guardInternet or guardInternetBoolean, which check
 * connectivity and turn the HTTP Response into Success or Failure. Calls with a payload then
 * unwrap the PojoResponse envelope through toFinalResult, and calls without one report only
 * Success(true).
 */
package app.checklist.remote

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response

/**
 * isInternetAvailable is checked once per call, when the method builds its Single. A Single built
 * while offline stays a NoInternet failure, even if it is subscribed after the connection returns.
 */
class TaskRemoteDataSource(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : TaskApi {

    /**
     * guardInternet yields Result<PojoResponse<RemoteTaskDetailResponseEntity>>, and the map
     * removes the envelope. A Failure such as NoInternet passes through unchanged.
     */
    override fun getTaskDetail(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .getTask(taskId)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun getExpenseList(): Single<Result<RemoteExpenseListEntity, CustomError>> {
        return taskService()
            .getBudgetCategoriesForm()
            .guardInternet()
            .map { it.toFinalResult() }
    }

    /**
     * getExpenseList reads getBudgetCategoriesForm, while this method unwraps a plain list of
     * budgets from getBudgetCategories.
     */
    override fun getExpenses(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>> {
        return taskService()
            .getBudgetCategories()
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun getTaskForm(taskId: Int?): Single<Result<RemoteTaskFormResponseEntity, CustomError>> {
        // A null taskId asks for the blank form of a new task. Any id, zero included, asks for
        // that task's form.
        val service = taskId?.let { taskService().getTaskFormById(it) }
            ?: taskService().getNewTaskForm()
        return service.guardInternet().map { it.toFinalResult() }
    }

    override fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        // completeTask and reopenTask both go through setTaskCompletion, so they differ only in
        // the flag that is sent.
        return setTaskCompletion(taskId, complete = true)
    }

    override fun reopenTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return setTaskCompletion(taskId, complete = false)
    }

    override fun linkBudget(
        budgetId: Int,
        taskId: Int,
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .linkBudget(budgetId, taskId)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun linkVendorCategory(
        categoryId: Int,
        taskId: Int,
    ): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .linkVendorCategory(categoryId, taskId)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> {
        return taskService()
            .updateTask(taskId, title, description, date, period, category)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    /**
     * A delete has no payload to unwrap, so success is Success(true), decided from the status
     * alone.
     */
    override fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>> {
        return taskService()
            .deleteTask(taskId)
            .guardInternetBoolean()
    }

    override fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
    ): Single<Result<RemoteTaskResponseEntity, CustomError>> {
        return taskService()
            .createTask(title, description, date, period, category)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun unlinkVendorCategory(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .unlinkVendorCategory(taskId)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun unlinkBudget(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .unlinkBudget(taskId)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun getPostponementInfo(): Single<Result<RemotePostponementTaskInfoResponseEntity, CustomError>> {
        return taskService()
            .getPostponedModal()
            .guardInternet()
            .map { it.toFinalResult() }
    }

    override fun addPostponedTasks(): Single<Result<Boolean, CustomError>> {
        return taskService()
            .addPostponedTasks()
            .guardInternetBoolean()
    }

    override fun createBudget(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
    ): Single<Result<RemoteBudgetEntity, CustomError>> {
        return taskService()
            .createBudget(title, categoryId, estimatedCost)
            .guardInternet()
            .map { it.toFinalResult() }
    }

    /**
     * The comment text goes to the service's addNote endpoint together with the task id.
     */
    override fun addComment(text: String, taskId: Int): Single<Result<Boolean, CustomError>> {
        return taskService()
            .addNote(text, taskId)
            .guardInternetBoolean()
    }

    override fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>> {
        return taskService()
            .getTaskList()
            .guardInternet()
            .map { it.toFinalResult() }
    }
    /**
     * A new service is created on every call, so no service instance is held between requests.
     * Every endpoint reached through it uses toolsApiUrl.
     */
    private fun taskService(): RemoteTaskService = httpClient.create(
        RemoteTaskService::class.java,
        toolsApiUrl
    )

    private fun <T> Single<Response<T>>.guardInternet(): Single<Result<T, CustomError>> {
        // When offline, the given Single is never subscribed, and a ready Failure(NoInternet) is
        // returned in its place.
        return if (isInternetAvailable()) {
            this.map { response -> response.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * This is the same guard as guardInternet, limited to Response<Any> and mapped through
     * toAnyResult, so callers get a Boolean without the body being read.
     */
    private fun Single<Response<Any>>.guardInternetBoolean(): Single<Result<Boolean, CustomError>> {
        return if (isInternetAvailable()) {
            this.map { response -> response.toAnyResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    /**
     * Only setTaskCompletion uses this service, and it is the only place coreApiUrl is used.
     */
    private fun completionApi(): CompletionService = httpClient.create(
        CompletionService::class.java,
        coreApiUrl
    )

    /**
     * When isSuccessful holds but body() is null, the result is Failure(NotFound) rather than a
     * Success with no value. In every other case the error is built from the text of errorBody()
     * and the code from code().
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> {
        return when {
            // For example, a 401 whose error body reads expired becomes Failure(Unauthorized), and
            // its throwable carries that text as the message. With no error body, the message is
            // null.
            this.isSuccessful -> body()?.let { Success(it) } ?: Failure(NotFound())
            else -> Failure(Throwable(this.errorBody()?.string()).toCustomError(code()))
        }
    }

    /**
     * The body is never read, and isSuccessful alone decides the outcome. Success(true) means the
     * call was accepted, not that any data came back. A failure always ends as Failure and never
     * as Success(false).
     */
    private fun Response<Any>.toAnyResult(): Result<Boolean, CustomError> {
        return when {
            this.isSuccessful -> Success(true)
            else -> Failure(Throwable(this.errorBody()?.string()).toCustomError(code()))
        }
    }

    private fun Throwable.toCustomError(code: Int): CustomError {
        // Only 400, 401 and 404 get their own types. Any other code, such as 403 or 500, becomes
        // Unexpected, and each case keeps the throwable.
        return when (code) {
            400 -> BadRequest(throwable = this)
            401 -> Unauthorized(throwable = this)
            404 -> NotFound(throwable = this)
            else -> Unexpected(throwable = this)
        }
    }

    /**
     * Success keeps only the response field of the envelope. Failure is returned as it is, with
     * its value type narrowed.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    }

    private fun setTaskCompletion(taskId: Int, complete: Boolean): Single<Result<Boolean, CustomError>> {
        // The server receives 1 to mark the task complete and 0 to reopen it.
        val body = if (complete) 1 else 0
        return completionApi()
            .updateTaskCompletion(taskId, body)
            .guardInternetBoolean()
    }
}
