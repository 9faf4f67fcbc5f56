package openreviewlayer

import java.util.Date
import java.util.concurrent.TimeUnit
import reviewdata.ReviewRepository
import reviewdata.ReviewRepository.Companion.DONT_REVIEW
import reviewdata.ReviewRepository.Companion.INSTALLED_OR_UPDATED_DATE
import reviewdata.ReviewRepository.Companion.INTERNAL_REVIEW_SENT
import reviewdata.ReviewRepository.Companion.REMIND_ME_LATER_DATE
import reviewdata.ReviewRepository.Companion.REVIEW_DONE
import reviewdata.ReviewRepository.Companion.SESSIONS

/**
 * The prompt opens once the user has had [MIN_SESSIONS] sessions and [MIN_DAYS] days with this
 * version, [REMIND_DAYS] days after a "remind me later", unless the review is done, was declined or
 * sent internally for this version, or was put off for this session.
 */
class HasToOpenReviewLayerUseCase(private val repository: ReviewRepository) {

    operator fun invoke(): Boolean = with(repository) {
        val now = Date().time
        val answered = listOf(REVIEW_DONE, DONT_REVIEW, INTERNAL_REVIEW_SENT).any { getFlag(it) }
        val remindDate = getLong(REMIND_ME_LATER_DATE)
        !answered && !preventedInThisSession &&
            getLong(SESSIONS) >= MIN_SESSIONS &&
            now - getLong(INSTALLED_OR_UPDATED_DATE) >= TimeUnit.DAYS.toMillis(MIN_DAYS) &&
            (remindDate == 0L || now - remindDate >= TimeUnit.DAYS.toMillis(REMIND_DAYS))
    }

    companion object {
        const val MIN_SESSIONS = 3L
        const val MIN_DAYS = 3L
        const val REMIND_DAYS = 7L
    }
}
