package app.tasks

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected

import app.repository.TaskRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

/**
 * Use case that requests a boolean result from the task repository
 */
class TaskUseCase(
    private val taskRepository: TaskRepository
) : BooleanUseCase {

    /**
     * Invokes the use case
     */
    override fun invoke(): Single<Result<Boolean, ErrorResponse>> =
        taskRepository.fetchResult()
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map(::toError)

    /**
     * Maps the error of a failed result to [ErrorResponse]
     */
    private fun toError(
        errorResponse: Result<Boolean, CustomError>
    ): Result<Boolean, ErrorResponse> =
        when (errorResponse) {
            is Failure -> Failure(toUseCaseError(errorResponse.error))
            is Success -> errorResponse
        }

    /**
     * Creates use case error from [CustomError]
     */
    private fun toUseCaseError(
        error: CustomError
    ): ErrorResponse =
        when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> UseCaseError.NotAdded(error)
        }

    /**
     * Maps unexpected error into [Result]
     */
    private object UnexpectedErrorMapper : (Throwable) -> SingleSource<Result<Boolean, CustomError>> {

        /**
         * Wraps any throwable in Failure(Unexpected) and keeps it as the cause, so the outcome
         * stays a Result. toUseCaseError maps every error except NoInternet to NotAdded, so an
         * Unexpected failure that reaches toError ends as UseCaseError.NotAdded. As an object, the
         * mapper holds no state and one instance is shared.
         */
        override fun invoke(error: Throwable): SingleSource<Result<Boolean, CustomError>> =
            Single.just(Failure(Unexpected(cause = error)))
    }

}
