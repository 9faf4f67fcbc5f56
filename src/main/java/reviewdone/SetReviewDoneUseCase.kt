/*
 * Records that the review was done; reset keeps this flag, so the prompt stays closed.
 */
package reviewdone

import reviewdata.ReviewRepository

class SetReviewDoneUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.setFlag(ReviewRepository.REVIEW_DONE)
}
