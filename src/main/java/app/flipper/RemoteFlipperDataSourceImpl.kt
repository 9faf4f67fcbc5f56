/*
 * Looks up an experiment for the current session bucketing id and reports each outcome through the
 * injected tracking callbacks. The session id is read once. If it is null, no request is made and
 * only the missing-id events fire. Otherwise a Retrofit service is built for the call, and a
 * success key is tracked when the call returns. Any other failure goes to trackExperimentError,
 * which formats the analytics message and maps the exception to a FlipperError.Details tagged
 * Http, Timeout, Connect or Unknown, and the caller gets null.
 */
package app.flipper

import com.bravatec.android.lib.http_client.client.HttpClient

import app.experiment.Experiment
import model.FlipperError
import model.ExperimentRequest

import api.FlipperApi

import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException

import retrofit2.HttpException

import timber.log.Timber

internal class RemoteFlipperDataSourceImpl(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val sessionBucketingIdProvider: () -> String?,
    private val userBucketingIdProvider: () -> String?,
    private val trackInAnalytics: (str: String) -> Unit,
    private val trackInNativeError: (error: FlipperError) -> Unit,
    private val trackInNativeOk: (str: String, data: Map<String, Serializable>) -> Unit
) : RemoteFlipperDataSource {

    companion object {
        private const val TAG_FLIPPER_LOG = "Flipper"
    }

    override suspend fun getExperimentFromSession(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): Experiment? {
        // Read once so that the request and any error report use the same id.
        val bucketingId = sessionBucketingIdProvider()
        // Any exception but a cancellation is caught, passed to trackExperimentError, and turned
        // into a null result.
        runCatching {
            if (bucketingId != null) {
                Timber.tag(TAG_FLIPPER_LOG).d(
                    "Request experiment from remote: Bucketing id: $bucketingId (session type). Experiment id: $experimentId"
                )
                // The bucketing id is passed both as its own argument and wrapped in
                // ExperimentRequest.
                createRemoteService().getExperimentFromSession(
                    experimentId, bucketingId, ExperimentRequest(bucketingId)
                ).also {
                    // Fires whenever the call returns, even with a null experiment, if a key is given. For example,
                    // key "exp" is tracked as "exp_ok".
                    if (nativeApiKey != null) trackInNativeOk(
                        "${nativeApiKey}_ok",
                        emptyMap()
                    )
                }
            } else null.also {
                // Reached when there is no bucketing id
                Timber.tag(TAG_FLIPPER_LOG).d(
                    "Request experiment from remote (session type): " +
                        "Bucketing id is null, so we avoid call to Flipper. Experiment id: $experimentId"
                )
                // The template takes the literal text null, then the experiment id: with "%s:%s"
                // and id "home" it becomes "null:home". A template with more placeholders would
                // throw inside runCatching and be reported as an error.
                analyticsBucketingIdNotObtainedTracking
                    ?.let { String.format(it, "null", experimentId) }
                    ?.also { analyticsText -> trackInAnalytics(analyticsText) }
                nativeBucketingIdNotObtainedKey?.let {
                    trackInNativeError(
                        FlipperError.MissingBucketingId(it)
                    )
                }
            }
        }
            .onFailure {
                // Rethrowing a cancellation lets the coroutine stop as cancelled, instead of being
                // reported as a failed request and returning null.
                if (it is CancellationException) throw it
                trackExperimentError(it, experimentId, bucketingId, analyticsApiErrorTracking, nativeApiKey)
            }
            .getOrNull()
            ?.let { return it }
        return null
    }

    /**
     * A new service is requested from httpClient on every call, built against baseUrl.
     */
    private fun createRemoteService() = httpClient.create(FlipperApi::class.java, baseUrl)

    private fun trackExperimentError(
        throwable: Throwable,
        experimentId: String,
        bucketingId: String?,
        analyticsApiErrorTracking: String?,
        nativeApiKey: String?
    ) {
        // Unlike the missing-id case, the real bucketing id fills the first placeholder, and
        // String.format prints a null id as null.
        analyticsApiErrorTracking
            ?.let { String.format(it, bucketingId, experimentId) }
            ?.also { analyticsText -> trackInAnalytics(analyticsText) }

        // Each branch logs, then yields a Details only when nativeApiKey is set. The trailing also
        // sends that error, so with no key nothing native is tracked.
        when (throwable) {
            is HttpException -> {
                Timber.tag(TAG_FLIPPER_LOG)
                    .d("Experiment fails (session type): HttpException: $throwable, Response: ${throwable.response()}")
                // Carries the HTTP status code and the error body text. string() reads the body
                // fully, so it cannot be read again afterwards.
                nativeApiKey?.let { key ->
                    FlipperError.Details(
                        key,
                        throwable.localizedMessage,
                        "Http",
                        throwable.code(),
                        throwable.response()?.errorBody()?.string(),
                        bucketingId
                    )
                }
            }
            is SocketTimeoutException -> {
                Timber.tag(TAG_FLIPPER_LOG)
                    .d("Experiment fails (session type): SocketTimeoutException: ${throwable.localizedMessage}.")
                // The status and body arguments are left at their defaults, since a timeout has
                // neither.
                nativeApiKey?.let { key -> FlipperError.Details(key, throwable.localizedMessage, "Timeout", bucketingId = bucketingId) }
            }
            is ConnectException -> {
                Timber.tag(TAG_FLIPPER_LOG)
                    .d("Experiment fails (session type): ConnectException: ${throwable.localizedMessage}.")
                nativeApiKey?.let { key -> FlipperError.Details(key, throwable.localizedMessage, "Connect", bucketingId = bucketingId) }
            }
            else -> {
                Timber.tag(TAG_FLIPPER_LOG).d("Experiment fails (session type): $throwable")
                nativeApiKey?.let { key ->
                    FlipperError.Details(key, throwable.localizedMessage, "Unknown", bucketingId = bucketingId)
                }
            }
        }?.also { error -> trackInNativeError(error) }
    }
}
