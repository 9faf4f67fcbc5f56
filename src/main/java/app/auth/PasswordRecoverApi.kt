/*
 * Retrofit definition of the password-recovery call: it posts the email as the form field "mail"
 * and returns the raw HTTP response inside a Single.
 */
package app.auth

import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface PasswordRecoverApi {

    @FormUrlEncoded
    @POST("users/password/recover")
    fun recoverPassword(
        @Field("mail") email: String
    ): Single<Response<RemoteResponse>>
}
