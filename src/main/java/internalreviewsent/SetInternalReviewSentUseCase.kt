/*
 * Records in the review repository that an internal review was sent, as the INTERNAL_REVIEW_SENT
 * flag.
 */
package internalreviewsent

import reviewdata.ReviewRepository

class SetInternalReviewSentUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.setFlag(ReviewRepository.INTERNAL_REVIEW_SENT)
}
