/*
 * Implements ReviewUseCase over a ReviewRepository supplied through the constructor.
 */
package review.usecase

import reviewdata.ReviewRepository

class ReviewUseCaseImpl  (private val reviewRepository: ReviewRepository) :
  ReviewUseCase {
}
