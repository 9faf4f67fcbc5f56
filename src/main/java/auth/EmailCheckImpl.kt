/*
 * Adapts the auth repository's email validation to the ErrorResponse error type, passing success
 * values through and folding thrown errors into a Failure.
 */
package auth

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import authdata.AuthRepository
import io.reactivex.rxjava3.core.Single

class EmailCheckImpl(
    private val authRepository: AuthRepository
) : EmailCheck {

    override fun validateEmail(email: String): Single<Result<Any, ErrorResponse>> {
        // Catching before map lets a stream error become Failure(Unexpected) and then an
        // ErrorResponse, so subscribers get a Failure value instead of onError.
        return authRepository.validateEmail(email)
            .onErrorReturn { it.toFailure() }
            .map {
                // A Success is returned as it came, keeping whatever payload the repository gave.
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> it
                }
            }
    }

    private fun Throwable.toFailure(): Failure<CustomError> {
        return Failure(Unexpected(cause = this))
    }

    /**
     * NoInternet maps to ErrorResponse.NoInternet; any other CustomError becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return if (this is NoInternet) {
            ErrorResponse.NoInternet(this)
        } else {
            ErrorResponse.Unexpected(this)
        }
    }

}
