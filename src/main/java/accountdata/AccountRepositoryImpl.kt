/*
 * Checks an email for a user through AccountApi and turns the HTTP response into a Result. It
 * yields Success(true) only when the call succeeded and the body carries no error.
 */
package accountdata

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.extensions.httpCodeToError
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single

/** Asks the core API; a body error (e.g. an email taken by another account) is a failure with its code. */
class AccountRepositoryImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : AccountRepository {

    override fun checkEmail(userId: String, email: String): Single<Result<*, CustomError>> {
        // Without a connection no request is made, and the NoInternet failure is returned at once.
        if (!isInternetAvailable()) return Single.just(Failure(NoInternet()))
        return httpClient.create(AccountApi::class.java, apiUrl).checkEmail(userId, email).map { response ->
            val error = response.body()?.error
            // A body error's code and message take precedence over the HTTP status. For example, a
            // 200 whose body holds an error still fails, carrying the body's code.
            if (response.isSuccessful && error == null) Success(true)
            else Failure(httpCodeToError(error?.code ?: response.code(), Throwable(error?.message ?: response.message())))
        }
    }
}
