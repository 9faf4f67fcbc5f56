/*
 * The contract for sending a review, with its one error, NotSent, which keeps the failure's cause.
 */
package sendreview

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

interface SendReviewUseCase {
    /**
     * SendReviewUseCaseImpl gives Success(true) or a NotSent failure, and never Success(false).
     */
    fun send(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>>
}

sealed class SendReviewError : ErrorResponse() {
    class NotSent(override val cause: Throwable?) : SendReviewError()
}
