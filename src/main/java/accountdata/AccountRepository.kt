package accountdata

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface AccountRepository {
    /** Whether [email] may be the email of the account [userId]; any success means it may. */
    fun checkEmail(userId: String, email: String): Single<Result<*, CustomError>>
}
