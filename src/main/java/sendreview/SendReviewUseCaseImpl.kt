/*
 * Asks httpClient for a ReviewApi at apiUrl on every send, posts the review's fields, and turns
 * the Completable into a Single Result.
 */
package sendreview

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

/** Posts the review to the core API; any failure means it was not sent. */
class SendReviewUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: String) : SendReviewUseCase, Converter {

    /**
     * Completion becomes Success(true); onErrorReturn turns any error into a value, so subscribers
     * only ever see Results, and a timeout, for example, arrives as Failure(NotSent(timeout)).
     */
    override fun send(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>> =
        httpClient.create(ReviewApi::class.java, apiUrl).send(input.toFieldMap())
            .toSingleDefault<Result<Boolean, ErrorResponse>>(Success(true))
            .onErrorReturn { Failure(SendReviewError.NotSent(it)) }
}
