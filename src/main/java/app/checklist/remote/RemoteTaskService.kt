/*
 * Declares the checklist HTTP API as a Retrofit interface, and Retrofit builds its implementation
 * from the annotations, so no request is sent until a returned Single is subscribed. Calls that
 * return task or budget data wrap it in PojoResponse. Delete, note and postponed-task calls
 * declare Response<Any>, so their callers can only act on the status. Budget and vendor-category
 * links are addressed by the task id in the path.
 */
package app.checklist.remote

import com.bravatec.android.lib.base.classes.PojoResponse

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponementTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import retrofit2.Response

import io.reactivex.rxjava3.core.Single

/**
 * Paths are relative to the Retrofit base URL. Each call returns the retrofit2.Response inside
 * a Single, so the HTTP status and error body stay available.
 */
internal interface RemoteTaskService {

    @GET("checklist/home")
    fun getTaskList(): Single<Response<PojoResponse<RemoteTaskListResponseEntity>>>

    @GET("checklist/task/form")
    fun getNewTaskForm(): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    /**
     * The id is nullable here, but Retrofit throws IllegalArgumentException for a null path
     * parameter, so a null id makes the request fail without reaching the server.
     */
    @GET("checklist/task/{taskId}/form")
    fun getTaskFormById(
        @Path("taskId") taskId: Int?
    ): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    @FormUrlEncoded
    @POST("checklist/task")
    fun createTask(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") periodId: Int?,
        @Field("category") categoryId: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    /**
     * Takes the same form fields as createTask, with the same null handling, plus the task id in
     * the path.
     */
    @FormUrlEncoded
    @PUT("checklist/task/{taskId}")
    fun updateTask(
        @Path("taskId") taskId: Int,
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") periodId: Int?,
        @Field("category") categoryId: Int
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    @DELETE("checklist/task/{taskId}")
    fun deleteTask(
        @Path("taskId") taskId: Int
    ): Single<Response<Any>>

    @GET("checklist/task/{taskId}")
    fun getTask(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Retrofit binds parameters by annotation, not position, so putting text before taskId has no
     * effect on the request.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/note")
    fun addNote(
        @Field("text") text: String,
        @Path("taskId") taskId: Int
    ): Single<Response<Any>>

    /**
     * The budget id is sent as idBudget, and the reply is typed as the task detail rather than the
     * budget.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/budget/link")
    fun linkBudget(
        @Field("idBudget") budgetId: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Needs no budget id, since the link is found through the task id alone.
     */
    @DELETE("checklist/task/{taskId}/budget/link")
    fun unlinkBudget(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Not tied to a task. estimatedCost is written into the form as the Float's string form, for
     * example 1500.0.
     */
    @FormUrlEncoded
    @POST("checklist/task/budget")
    fun createBudget(
        @Field("title") title: String,
        @Field("categoryId") categoryId: Int,
        @Field("estimatedCost") estimatedCost: Float
    ): Single<Response<PojoResponse<RemoteBudgetEntity>>>

    /**
     * The category id is sent under the field name idCategory.
     */
    @FormUrlEncoded
    @POST("checklist/task/{taskId}/vendor/category/link")
    fun linkVendorCategory(
        @Field("idCategory") categoryId: Int,
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @DELETE("checklist/task/{taskId}/vendor/category/link")
    fun unlinkVendorCategory(
        @Path("taskId") taskId: Int
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /**
     * Returns the budget categories as a bare list, while the form endpoint below returns the
     * whole RemoteExpenseListEntity.
     */
    @GET("checklist/task/budget/categories")
    fun getBudgetCategories(): Single<Response<PojoResponse<List<RemoteExpenseListEntity.Budget>>>>

    @GET("checklist/task/budget/categories/form")
    fun getBudgetCategoriesForm(): Single<Response<PojoResponse<RemoteExpenseListEntity>>>

    @GET("checklist/postponedModal")
    fun getPostponedModal(): Single<Response<PojoResponse<RemotePostponementTaskInfoResponseEntity>>>

    /**
     * Carries no fields or path values, so the request has an empty body.
     */
    @POST("checklist/addPostponedTasks")
    fun addPostponedTasks(): Single<Response<Any>>
}
