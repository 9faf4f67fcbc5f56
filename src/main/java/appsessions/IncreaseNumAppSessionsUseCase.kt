/*
 * Adds one to the stored app-session count, for example four becomes five.
 */
package appsessions

import reviewdata.ReviewRepository

class IncreaseNumAppSessionsUseCase(private val repository: ReviewRepository) {
    operator fun invoke() = repository.setLong(ReviewRepository.SESSIONS, repository.getLong(ReviewRepository.SESSIONS) + 1)
}
