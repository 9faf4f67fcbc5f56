package account

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import wo.t_2

interface AccountEmailCheck {
    /**
     * AccountEmailCheckImpl only ever reports true on success, so problems arrive as failures.
     */
    fun checkEmail(userId: String, email: String): t_2<Result<Boolean, ErrorResponse>>
}
