/*
 * Sets the repository flag that keeps the review prompt from opening again this session.
 */
package preventshowing

import reviewdata.ReviewRepository

class PreventShowingInThisSessionUseCase(private val repository: ReviewRepository) {
    operator fun invoke() {
        repository.preventedInThisSession = true
    }
}
