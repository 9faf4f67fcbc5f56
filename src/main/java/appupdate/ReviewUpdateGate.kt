package appupdate

import reviewdata.ReviewRepository

/** Whether this launch is the first of a new version. */
class ReviewUpdateGate(private val repository: ReviewRepository) {
    fun isNewUpdate(version: String): Boolean = repository.isNewUpdate(version)
}
