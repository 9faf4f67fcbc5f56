/*
 * Implements AuthService over HTTP. Each operation builds a Retrofit API through the shared
 * HttpClient, checks connectivity and turns the raw Response into a Result. The yes/no operations
 * then reduce that Result to Success(true), Success(false) or a failure. HTTP status codes and
 * error codes inside a RemoteResponse body both go through toCustomError.
 */
package app.auth

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import retrofit2.Response
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import io.reactivex.rxjava3.core.Single

class RemoteAuthDataSource(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : AuthService, Converter, RequestBodyManager {

    override fun validateEmail(email: String) =
        createAuthApi().validateEmail(email).withConnectivityCheck().map(EmailValidationMapper)

    override fun recoverPassword(email: String) =
        createPasswordApi().recoverPassword(email).withConnectivityCheck().map(PasswordRecoverMapper)

    /**
     * Sign-up and sign-in return the decoded body unmapped. When an avatar is present it is sent
     * as a JPG part named "avatar" with file name avatar.jpg; otherwise no file part is sent.
     */
    override fun signUp(input: RemoteSignUpInput) = createAuthApi().signUp(
        input.toPartMap,
        input.avatar?.let { toJPGMultipartBody(it, "avatar", "avatar.jpg") }
    ).withConnectivityCheck()

    override fun signIn(input: RemoteSignInInput) =
        createAuthApi().signIn(input.toFieldMap()).withConnectivityCheck()

    override fun validateSignUp(input: RemoteSignUpValidationInput) =
        createAuthApi().validateSignUp(input.toFieldMap()).withConnectivityCheck().map(SignUpValidationMapper)

    // Without connectivity the request is not mapped and a NoInternet failure is emitted instead
    private fun <T : Any> Single<Response<T>>.withConnectivityCheck(): Single<Result<T, CustomError>> =
        when (isInternetAvailable()) {
            // The connectivity check runs when the Single is assembled, not when it is subscribed.
            // A Single that is kept and subscribed later therefore carries the connectivity state
            // from the moment it was built.
            true -> map { response -> response.toResult() }
            false -> Single.just(Failure(NoInternet()))
        }

    private fun createAuthApi() = httpClient.create(RemoteAuthApi::class.java, apiUrl)

    /**
     * A 2xx reply with no body becomes NotFound. A RemoteResponse body that carries an error
     * becomes a failure even though HTTP succeeded, and a missing code defaults to 500, which
     * toCustomError maps to Unexpected.
     */
    private fun <T : Any> Response<T>.toResult(): Result<T, CustomError> = when (isSuccessful) {
        true -> body()?.run {
            when (val error = when (this) {
                is RemoteResponse -> error
                else -> null
            }) {
                null -> Success(this)
                else -> Failure(toCustomError(error.code ?: 500, Throwable(error.message)))
            }
        } ?: Failure(NotFound())
        // For non-2xx replies, the error body text becomes the Throwable's message and the HTTP
        // status picks the error type; for example, 401 gives Unauthorized.
        false -> Failure(Throwable(errorBody()?.string()).run {
            toCustomError(code(), this)
        })
    }

    private fun createPasswordApi() = httpClient.create(PasswordRecoverApi::class.java, apiUrl)

    /**
     * The response body is dropped: any success becomes Success(true), and failures pass through
     * unchanged.
     */
    private object EmailValidationMapper :
        Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>> {
        override fun invoke(result: Result<RemoteResponse, CustomError>): Result<Any, CustomError> = when {
            result !is Failure -> Success(true)
            else -> result
        }
    }

    // A BadRequest failure is turned into Success(false); other failures pass through
    private object PasswordRecoverMapper :
        Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>> {
        /**
         * For example, HTTP 400 or a body error code of 26000 yields BadRequest and so becomes
         * Success(false), while a 401 stays Failure(Unauthorized).
         */
        override fun invoke(result: Result<RemoteResponse, CustomError>): Result<Any, CustomError> = when {
            result !is Failure -> Success(true)
            else -> when (result.error) {
                is BadRequest -> null
                else -> result
            } ?: Success(false)
        }
    }

    private object SignUpValidationMapper :
        Function1<Result<RemoteResponse, CustomError>, Result<Any, CustomError>> {
        override fun invoke(result: Result<RemoteResponse, CustomError>): Result<Any, CustomError> =
            when (result !is Failure) {
                true -> Success(true)
                false -> result
            }
    }

    /**
     * A plain 400 gives a BadRequest without a code, and the listed body error codes give a
     * BadRequest that keeps the code. Anything unlisted, including 500, becomes Unexpected.
     */
    private fun toCustomError(statusCode: Int, exception: Throwable) = when (statusCode) {
        400 -> BadRequest(exception = exception)
        20590, 20593,
        20591, 20592,
        30000, 26000,
        26100, 26010,
        26020 -> BadRequest(statusCode, exception = exception)
        401 -> Unauthorized(exception = exception)
        404 -> NotFound(exception = exception)
        else -> Unexpected(exception = exception)
    }
}
