/*
 * Declares the Retrofit call that asks the server whether an email may belong to a given user.
 */
package accountdata

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface AccountApi {

    /**
     * Sends the email as the form field mail and keeps the whole Response, so callers can read
     * both the HTTP status and the body.
     */
    @FormUrlEncoded
    @POST("users/{userId}/email/check")
    fun checkEmail(@Path("userId") userId: String, @Field("mail") email: String): Single<Response<RemoteResponse>>
}
