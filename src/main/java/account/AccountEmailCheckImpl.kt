/*
 * Wraps the repository's email check so that thrown stream errors and repository failures both
 * become ErrorResponse values, and any success becomes true.
 */
package account

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import accountdata.AccountRepository
import io.reactivex.rxjava3.core.Single

class AccountEmailCheckImpl(
    private val repository: AccountRepository
) : AccountEmailCheck {

    override fun checkEmail(userId: String, email: String): Single<Result<Boolean, ErrorResponse>> {
        // onErrorReturn sits before map so a stream error turns into Failure(Unexpected) and is
        // then converted like any repository failure, never reaching onError.
        return repository.checkEmail(userId, email)
            .onErrorReturn { it.toFailure() }
            .map {
                // The repository's success payload is dropped, so a success always comes out as
                // Success(true).
                when (it) {
                    is Failure -> Failure(it.error.toUseCaseError())
                    is Success -> Success(true)
                }
            }
    }

    private fun Throwable.toFailure(): Failure<CustomError> {
        return Failure(Unexpected(cause = this))
    }

    /**
     * Only NoInternet keeps its own category; every other CustomError, including one built from a
     * throwable, maps to ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return if (this is NoInternet) {
            ErrorResponse.NoInternet(this)
        } else {
            ErrorResponse.Unexpected(this)
        }
    }

}
