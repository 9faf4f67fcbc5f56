/*
 * Clears the review prompt's per-version sessions, reminder and answers through
 * ReviewRepository.reset.
 */
package resetreviewsdata

import reviewdata.ReviewRepository

class ResetReviewsLogicDataUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.reset()
}
