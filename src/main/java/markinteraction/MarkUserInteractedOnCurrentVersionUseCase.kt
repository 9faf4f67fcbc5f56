/*
 * Sets the review repository's INTERACTED flag for the user.
 */
package markinteraction

import reviewdata.ReviewRepository

class MarkUserInteractedOnCurrentVersionUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.setFlag(ReviewRepository.INTERACTED)
}
