/*
 * Contract for checking an email for a user id, emitting one Result of Boolean or ErrorResponse.
 */
package account

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface AccountEmailCheck {
    fun checkEmail(userId: String, email: String): Single<Result<Boolean, ErrorResponse>>
}
