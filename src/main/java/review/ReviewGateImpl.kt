/*
 * Passes the eligibility question straight to ReviewRepository, adding no logic or caching of its
 * own.
 */
package review

import reviewdata.ReviewRepository

class ReviewGateImpl(
    private val reviewRepository: ReviewRepository
) : ReviewGate {

    override fun isEligible(currentVersion: String): Boolean =
        reviewRepository.isEligible(currentVersion)
}
