/*
 * Declares what a caller can ask of review handling: a view state stream, a check on whether to
 * open the review layer, and calls that record sessions, sends and user choices.
 */
package reviews.viewmodel

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

interface ReviewsContract {
    val viewState: LiveData<ViewState>

    fun shouldOpenReviewLayer(): Boolean

    fun markUserInteractedWithReviews()

    fun markInternalReviewSent()

    fun handleNewSession(appVersion: String)

    fun sendReview(input: SendReviewInput)

    fun setReviewDone()

    fun setRemindMeLater()

    fun increaseNumAppSessions()

    fun preventShowingInThisSession()

    fun avoidShowOnCurrentVersion()
}
