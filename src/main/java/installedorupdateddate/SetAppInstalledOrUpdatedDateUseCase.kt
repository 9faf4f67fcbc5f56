/*
 * Stores the app's install-or-update date in the review repository.
 */
package installedorupdateddate

import reviewdata.ReviewRepository

class SetAppInstalledOrUpdatedDateUseCase(private val repository: ReviewRepository) {
    fun setInstalledOrUpdatedDate(date: Long) = repository.setLong(ReviewRepository.INSTALLED_OR_UPDATED_DATE, date)
}
