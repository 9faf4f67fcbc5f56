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
import kv0.t_2
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

/**
 * Every method returns a Result instead of raw data. HTTP codes are mapped to CustomError types,
 * and having no connection yields NoInternet.
 */
class TaskRemoteDataSource(
    private val httpClient: HttpClient,
    private val coreApiUrl: String,
    private val toolsApiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : TaskApi {

    override fun getTaskDetail(taskId: Int): wo.t_2<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .getTask(taskId)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getExpenseList(): wo.t_2<Result<RemoteExpenseListEntity, CustomError>> {
        return taskService()
            .getBudgetCategoriesForm()
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getExpenses(): wo.t_2<Result<List<RemoteExpenseListEntity.Budget>, CustomError>> {
        return taskService()
            .getBudgetCategories()
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getTaskForm(taskId: Int?): wo.t_2<Result<RemoteTaskFormResponseEntity, CustomError>> {
        // A null taskId asks for the blank form for a new task. Otherwise the form for that
        // existing task is loaded.
        val service = taskId?.let { taskService().getTaskFormById(it) }
            ?: taskService().getNewTaskForm()
        return service.guardInternet().j { it.toFinalResult() }
    }

    override fun completeTask(taskId: Int): wo.t_2<Result<Boolean, CustomError>> {
        return setTaskCompletion(taskId, complete = true)
    }

    override fun reopenTask(taskId: Int): wo.t_2<Result<Boolean, CustomError>> {
        return setTaskCompletion(taskId, complete = false)
    }

    override fun getBudgetTask(
        budgetId: Int,
        taskId: Int,
    ): wo.t_2<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .linkBudget(budgetId, taskId)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getTaskByCategory(
        categoryId: Int,
        taskId: Int,
    ): wo.t_2<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .linkVendorCategory(categoryId, taskId)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
    ): wo.t_2<Result<RemoteTaskResponseEntity, CustomError>> {
        return taskService()
            .updateTask(taskId, title, description, date, period, category)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun deleteTask(taskId: Int): wo.t_2<Result<Boolean, CustomError>> {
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
    ): wo.t_2<Result<RemoteTaskResponseEntity, CustomError>> {
        return taskService()
            .createTask(title, description, date, period, category)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getTaskSummary(taskId: Int): wo.t_2<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .unlinkVendorCategory(taskId)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun loadTaskDetail(taskId: Int): wo.t_2<Result<RemoteTaskDetailResponseEntity, CustomError>> {
        return taskService()
            .loadTask(taskId)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun getPostponementInfo(): wo.t_2<Result<RemotePostponementTaskInfoResponseEntity, CustomError>> {
        return taskService()
            .getPostponedModal()
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun clearTasks(): wo.t_2<Result<Boolean, CustomError>> {
        return taskService()
            .addPostponedTasks()
            .guardInternetBoolean()
    }

    override fun createBudget(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
    ): wo.t_2<Result<RemoteBudgetEntity, CustomError>> {
        return taskService()
            .createBudget(title, categoryId, estimatedCost)
            .guardInternet()
            .j { it.toFinalResult() }
    }

    override fun addComment(text: String, taskId: Int): wo.t_2<Result<Boolean, CustomError>> {
        return taskService()
            .addNote(text, taskId)
            .guardInternetBoolean()
    }

    override fun getTaskList(): wo.t_2<Result<RemoteTaskListResponseEntity, CustomError>> {
        return taskService()
            .getTaskList()
            .guardInternet()
            .j { it.toFinalResult() }
    }
    /**
     * Task endpoints use toolsApiUrl, while completion goes through coreApiUrl in completionApi.
     * Swapping the two base URLs would send requests to the wrong host. A new service is created
     * on every call.
     */
    private fun taskService(): RemoteTaskService = httpClient.create(
        RemoteTaskService::class.java,
        toolsApiUrl
    )

    /**
     * Connectivity is checked once, when the chain is built, not when it later runs. When offline,
     * the receiver is dropped and the caller gets Failure(NoInternet) straight away.
     */
    private fun <T> wo.t_2<t_2<T>>.guardInternet(): wo.t_2<Result<T, CustomError>> {
        return if (isInternetAvailable()) {
            this.j { response -> response.toResult() }
        } else {
            wo.t_2.i(Failure(NoInternet()))
        }
    }

    /**
     * This makes the same connectivity check as guardInternet, for endpoints whose body is ignored
     * and only success matters.
     */
    private fun wo.t_2<t_2<Any>>.guardInternetBoolean(): wo.t_2<Result<Boolean, CustomError>> {
        return if (isInternetAvailable()) {
            this.j { response -> response.toAnyResult() }
        } else {
            wo.t_2.i(Failure(NoInternet()))
        }
    }

    private fun completionApi(): CompletionService = httpClient.create(
        CompletionService::class.java,
        coreApiUrl
    )

    /**
     * When f() holds but a() is null, the result is Failure(NotFound) rather than a Success with
     * no value. In every other case the error is built from the text of d() and the code from b().
     */
    private fun <T> t_2<T>.toResult(): Result<T, CustomError> {
        return when {
            this.f() -> a()?.let { Success(it) } ?: Failure(NotFound())
            else -> Failure(Throwable(this.d()?.toString()).toCustomError(b()))
        }
    }

    /**
     * The body is never read, and f() alone decides the outcome. Success(true) means the call was
     * accepted, not that any data came back. A failure always ends as Failure and never as
     * Success(false).
     */
    private fun t_2<Any>.toAnyResult(): Result<Boolean, CustomError> {
        return when {
            this.f() -> Success(true)
            else -> Failure(Throwable(this.d()?.toString()).toCustomError(b()))
        }
    }

    /**
     * Only 400, 401 and 404 get their own error types. Any other code, such as 500, 403 or 0,
     * becomes Unexpected. The throwable is kept so the caller can still read the message.
     */
    private fun Throwable.toCustomError(code: Int): CustomError {
        return when (code) {
            400 -> BadRequest(throwable = this)
            401 -> Unauthorized(throwable = this)
            404 -> NotFound(throwable = this)
            else -> Unexpected(throwable = this)
        }
    }

    /**
     * This unwraps the response field of the envelope on success. A Failure passes through
     * unchanged, including NoInternet and NotFound from the earlier steps.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toFinalResult(): Result<T, CustomError> {
        return when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }
    }

    private fun setTaskCompletion(taskId: Int, complete: Boolean): wo.t_2<Result<Boolean, CustomError>> {
        // The completion state is sent as a number: 1 completes the task and 0 reopens it.
        val body = if (complete) 1 else 0
        return completionApi()
            .updateTaskCompletion(taskId, body)
            .guardInternetBoolean()
    }
}
