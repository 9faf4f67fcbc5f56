package auth

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import wo.t_2

/**
 * The success payload is typed Any, and EmailCheckImpl passes it on unchanged.
 */
interface EmailCheck {
    fun validateEmail(email: String): t_2<Result<Any, ErrorResponse>>
}
