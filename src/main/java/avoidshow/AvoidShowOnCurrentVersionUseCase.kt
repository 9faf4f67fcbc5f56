package avoidshow

import reviewdata.ReviewRepository

/** The user declined ("don't review") for this version. */
class AvoidShowOnCurrentVersionUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.setFlag(ReviewRepository.DONT_REVIEW)
}
