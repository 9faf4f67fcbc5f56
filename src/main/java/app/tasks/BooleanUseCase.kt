package app.tasks

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import wo.t_2

/**
 * The outcome comes back as a Result whose error side is ErrorResponse.
 */
interface BooleanUseCase {
    operator fun invoke(): t_2<Result<Boolean, ErrorResponse>>
}
