/*
 * Declares a use case called like a function that yields one Boolean-or-ErrorResponse Result.
 */
package app.tasks

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import io.reactivex.rxjava3.core.Single

interface BooleanUseCase {
    operator fun invoke(): Single<Result<Boolean, ErrorResponse>>
}
