/*
 * A Retrofit endpoint that sends a form-encoded PUT setting a task's completed field and returns
 * the raw response in a Single.
 */
package app.checklist.remote

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT
import retrofit2.http.Path

/** Ticks (1) or unticks (0) a task; on the core API. */
internal interface CompletionService {

    @FormUrlEncoded
    @PUT("checklist/task/{taskId}/completion")
    fun updateTaskCompletion(
        @Path("taskId") taskId: Int,
        @Field("completed") value: Int
    ): Single<Response<Any>>
}
