/*
 * Fetches countries and city searches over HTTP and hands every answer back as a Result. Each call
 * has httpClient create a LocationsService for apiUrl. withConnectivityCheck then maps the
 * Response through toResult, which uses toCustomError to classify failing statuses. On success,
 * toFinalResult unwraps the PojoResult payload. Apart from the constructor values, the only thing
 * consulted is the isInternetAvailable lambda.
 */
package zalnolio

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResult
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteCountryEntity
import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteResponse
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

internal class ZalnoLioDataSource(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : LocationsDataSource {

    override fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>> {
        // httpClient.create runs on every request; the service is not kept in a field.
        return httpClient.create(LocationsService::class.java, apiUrl)
            .getCountries()
            .withConnectivityCheck()
            .map { result -> result.toFinalResult() }
    }

    override fun searchCities(
        searchText: String,
        countryId: String
    ): Single<Result<List<RemoteCityEntity>, CustomError>> {
        return httpClient.create(LocationsService::class.java, apiUrl)
            .searchCities(searchText, countryId)
            .withConnectivityCheck()
            .map { result -> result.toFinalResult() }
    }

    /**
     * Here T is the whole PojoResult envelope; its result is only taken out afterwards by
     * toFinalResult.
     */
    private fun <T: Any> Single<Response<T>>.withConnectivityCheck(): Single<Result<T, CustomError>> {
        // Connectivity is checked once, when the chain is built. When offline, the request is
        // never used and a Failure with NoInternet is returned instead; a request that fails on its
        // way (a timeout, a dropped connection) is a Failure with Unexpected.
        return if (isInternetAvailable()) map { response -> response.toResult() }
            .onErrorReturn { Failure(error = Unexpected(exception = it)) }
        else Single.just(
            Failure(
                error = NoInternet()
            )
        )
    }

    /**
     * Only Success is rebuilt, taking value.result out of the envelope; a Failure is returned as
     * it is.
     */
    private fun <T: Any> Result<PojoResult<T>, out CustomError>.toFinalResult(): Result<T, CustomError> =
        when (val result = this) {
            is Success -> Success(result.value.result)
            is Failure -> result
        }

    /**
     * Non-2xx responses are classified by code(), with the error body text as the Throwable
     * message; for example, 404 gives NotFound and 503 gives Unexpected.
     */
    private fun <T: Any> Response<T>.toResult(): Result<T, CustomError> =
        when {
            // A 2xx response whose body is a RemoteResponse with a non-null error still becomes a
            // Failure. A null error.code counts as 500, so it ends as Unexpected, and code 401
            // gives Unauthorized. With no error, a non-null body is Success and a null body is
            // NotFound.
            isSuccessful -> (body() as? RemoteResponse)?.error?.let { error ->
                Failure(
                    error = toCustomError(
                        status = error.code ?: HTTP_INTERNAL_ERROR,
                        exception = Throwable(error.message)
                    )
                )
            } ?: body()?.let { body ->
                Success(body)
            } ?: Failure(
                error = NotFound()
            )
            else -> Failure(
                error = toCustomError(
                    status = code(),
                    exception = Throwable(errorBody()?.string())
                )
            )
        }

    /**
     * Only 400, 401 and 404 get their own error types; any other status falls to Unexpected.
     */
    private fun toCustomError(status: Int, exception: Throwable) =
        when(status) {
            HTTP_BAD_REQUEST -> BadRequest(exception = exception)
            HTTP_UNAUTHORIZED -> Unauthorized(exception = exception)
            HTTP_NOT_FOUND -> NotFound(exception = exception)
            else -> Unexpected(exception = exception)
        }
}
