/*
 * Declares the authentication operations the app runs against a server. Each returns a Single
 * emitting a Result that holds either the payload or a CustomError, so failures reach callers as
 * Failure values.
 */
package app.auth

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput

interface AuthService {

    fun validateEmail(
        email: String
    ): Single<Result<Any, CustomError>>

    fun recoverPassword(
        email: String
    ): Single<Result<Any, CustomError>>

    /**
     * Sign-up and sign-in are the only two operations typed to return a RemoteAuthResponse
     * payload; the other three yield Any.
     */
    fun signUp(
        input: RemoteSignUpInput
    ): Single<Result<RemoteAuthResponse, CustomError>>

    fun signIn(
        input: RemoteSignInInput
    ): Single<Result<RemoteAuthResponse, CustomError>>

    fun validateSignUp(
        input: RemoteSignUpValidationInput
    ): Single<Result<Any, CustomError>>
}
