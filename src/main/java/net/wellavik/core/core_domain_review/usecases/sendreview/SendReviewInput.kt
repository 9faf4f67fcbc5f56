package net.wellavik.core.core_domain_review.usecases.sendreview

/** A review sent to the team: the stars (1 to 5) and what the user wrote. */
data class SendReviewInput(val rating: Int, val comment: String)
