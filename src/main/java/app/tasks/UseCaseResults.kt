package app.tasks

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single

/**
 * A data-source result as a use case gives it: the value through [convert] (a failing conversion is
 * Unexpected), NoInternet as ErrorResponse.NoInternet, any other error, thrown or returned, through
 * [toError].
 */
fun <V, T> Single<Result<V, CustomError>>.toUseCaseResult(
    toError: (Throwable) -> ErrorResponse,
    convert: Converter.(V) -> T
): Single<Result<T, ErrorResponse>> =
    onErrorResumeNext { Single.just(Failure(Unexpected(throwable = it))) }
        .map<Result<T, ErrorResponse>> { result ->
            when (result) {
                is Success -> try {
                    Success(UseCaseConverter.convert(result.value))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
                is Failure -> Failure(if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else toError(result.error))
            }
        }

private object UseCaseConverter : Converter
