/*
 * An empty marker type: it declares nothing for implementers.
 */
package review.usecase

interface ReviewUseCase
