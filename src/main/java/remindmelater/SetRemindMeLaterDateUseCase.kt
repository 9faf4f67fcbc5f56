/*
 * Stores the "remind me later" time, which HasToOpenReviewLayerUseCase counts seven days from.
 */
package remindmelater

import reviewdata.ReviewRepository

class SetRemindMeLaterDateUseCase(private val repository: ReviewRepository) {
    /**
     * [date] must be epoch milliseconds, because it is compared with Date().time; 0 counts as no
     * reminder.
     */
    fun setRemindMeLaterDate(date: Long) = repository.setLong(ReviewRepository.REMIND_ME_LATER_DATE, date)
}
