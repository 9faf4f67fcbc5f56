/*
 * Contract for validating an email on its own, emitting one Result with an untyped payload or
 * ErrorResponse.
 */
package auth

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface EmailCheck {
    fun validateEmail(email: String): Single<Result<Any, ErrorResponse>>
}
