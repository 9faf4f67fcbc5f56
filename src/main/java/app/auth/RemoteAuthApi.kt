/*
 * Retrofit definition of the other auth endpoints, which post form-encoded or multipart bodies.
 * Each exposes the raw Response through a Single, so the caller inspects status codes and error
 * bodies itself.
 */
package app.auth

import retrofit2.Response
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import okhttp3.RequestBody
import okhttp3.MultipartBody
import io.reactivex.rxjava3.core.Single

interface RemoteAuthApi {

    @FormUrlEncoded
    @POST("auth/email/validate")
    fun validateEmail(
        @Field("mail") email: String
    ): Single<Response<RemoteResponse>>

    /**
     * Multipart lets an avatar image travel with the text fields; when avatarFile is null,
     * Retrofit leaves that part out.
     */
    @Multipart
    @POST("auth/signup")
    fun signUp(
        @PartMap
        fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part
        avatarFile: MultipartBody.Part?
    ): Single<Response<RemoteAuthResponse>>

    /**
     * FieldMap entries become form fields; JvmSuppressWildcards keeps Retrofit from seeing a
     * wildcard value type, which it rejects.
     */
    @FormUrlEncoded
    @POST("auth/signin")
    fun signIn(
        @FieldMap
        fields: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemoteAuthResponse>>

    @FormUrlEncoded
    @POST("auth/signup/validate")
    fun validateSignUp(
        @FieldMap
        fields: Map<String, @JvmSuppressWildcards Any>
    ): Single<Response<RemoteResponse>>
}
