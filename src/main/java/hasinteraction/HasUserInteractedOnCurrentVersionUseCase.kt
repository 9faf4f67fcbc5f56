/*
 * Reads the INTERACTED flag from the review repository.
 */
package hasinteraction

import reviewdata.ReviewRepository

class HasUserInteractedOnCurrentVersionUseCase(private val repository: ReviewRepository) {
    operator fun invoke(): Boolean = repository.getFlag(ReviewRepository.INTERACTED)
}
