/*
 * Declares the checklist's remote operations: tasks and their form, detail, completion and
 * comments, budget and vendor category links, expenses, budgets and postponed tasks. Each call
 * returns an RxJava Single of a Result that holds either the server's entity or a CustomError.
 */
package app.checklist.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

/** The checklist's tasks and expenses on the server; each call ends in a Result, never in an error. */
interface TaskApi {
    fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>>
    fun getTaskForm(taskId: Int?): Single<Result<RemoteTaskFormResponseEntity, CustomError>>
    /**
     * Only the category is required; description, date and period may be null, and the date is
     * sent as a string.
     */
    fun createTask(title: String, description: String?, date: String?, period: Int?, category: Int): Single<Result<RemoteTaskResponseEntity, CustomError>>
    /**
     * Takes the same fields as createTask, for the task with taskId.
     */
    fun updateTask(taskId: Int, title: String, description: String?, date: String?, period: Int?, category: Int): Single<Result<RemoteTaskResponseEntity, CustomError>>
    fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun getTaskDetail(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    /**
     * Completing and reopening return a Boolean rather than an entity.
     */
    fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun reopenTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun addComment(text: String, taskId: Int): Single<Result<Boolean, CustomError>>
    /**
     * The link and unlink calls return the task's detail entity, not a flag.
     */
    fun linkBudget(budgetId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun linkVendorCategory(categoryId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun unlinkVendorCategory(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun unlinkBudget(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    /**
     * getExpenses returns only a list of budgets, while getExpenseList returns the whole expense
     * entity.
     */
    fun getExpenses(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>>
    fun getExpenseList(): Single<Result<RemoteExpenseListEntity, CustomError>>
    /**
     * The estimated cost is a Float.
     */
    fun createBudget(title: String, categoryId: Int, estimatedCost: Float): Single<Result<RemoteBudgetEntity, CustomError>>
    fun getPostponementInfo(): Single<Result<RemotePostponementTaskInfoResponseEntity, CustomError>>
    fun addPostponedTasks(): Single<Result<Boolean, CustomError>>
}
