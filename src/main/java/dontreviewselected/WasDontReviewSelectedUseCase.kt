/*
 * Reads the review repository's DONT_REVIEW flag as a boolean.
 */
package dontreviewselected

import reviewdata.ReviewRepository

class WasDontReviewSelectedUseCase(private val repository: ReviewRepository) {
    operator fun invoke(): Boolean = repository.getFlag(ReviewRepository.DONT_REVIEW)
}
