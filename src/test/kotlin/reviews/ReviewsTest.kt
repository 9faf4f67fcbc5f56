/*
 * Checks the review-prompt bookkeeping kept in ReviewRepository: the session count, the install or
 * update date, the remind-later date and the flags set by the user's answers. These are driven by
 * launches of MainActivity and by ReviewsViewModel calls. The property helpers read the stored
 * longs again on each access. daysAgo builds timestamps relative to now, so date thresholds are
 * crossed by writing older values. The last test sends reviews to the server and reads the view
 * states that result.
 */
package reviews

import app.review.send.SendResult
import app.review.send.SendStatus
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.base.classes.ViewState
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import review.ReviewGate
import reviewdata.ReviewRepository
import reviewdata.ReviewRepository.Companion.DONT_REVIEW
import reviewdata.ReviewRepository.Companion.INSTALLED_OR_UPDATED_DATE
import reviewdata.ReviewRepository.Companion.REMIND_ME_LATER_DATE
import reviewdata.ReviewRepository.Companion.SESSIONS
import reviews.viewmodel.ReviewsViewModel
import stubs.server.routes.AccountRoutes
import testing.AppTest

class ReviewsTest : AppTest() {

    private val repository get() = get<ReviewRepository>()
    private val sessions get() = repository.getLong(SESSIONS)
    private val date get() = repository.getLong(INSTALLED_OR_UPDATED_DATE)
    /**
     * For example, daysAgo(4) is now minus 4 × 86,400,000 ms.
     */
    private fun daysAgo(days: Long) = Date().time - TimeUnit.DAYS.toMillis(days)

    @Test
    fun `each launch counts a session, an install dates it, an update resets and re-dates after an answer`() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1L, sessions)
        assertTrue(date > daysAgo(1))
        // The install launch's own version is not seen as an update by ReviewGate.
        assertFalse(get<ReviewGate>().isEligible(app.getAppVersion()))

        val reviews = get<ReviewsViewModel>()
        // The same version again only counts a session, taking the count to 2.
        reviews.handleNewSession(app.getAppVersion())
        assertEquals(2L, sessions)
        repository.setLong(INSTALLED_OR_UPDATED_DATE, 1000)
        // A new version with no answer given resets the count to 1 but keeps the stored date of
        // 1000.
        reviews.handleNewSession("99.0")
        assertEquals(1L to 1000L, sessions to date)
        // After an answer, the next new version both resets the count and dates it to now, and
        // DONT_REVIEW is not set.
        reviews.avoidShowOnCurrentVersion()
        reviews.handleNewSession("100.0")
        assertEquals(1L, sessions)
        assertTrue(date > daysAgo(1))
        assertFalse(repository.getFlag(DONT_REVIEW))
    }

    @Test
    fun `after the install's launch, the first launch of a new version is an update`() {
        fun launch(version: String) {
            // Robolectric's package info is changed in place, so the next launch reads this
            // versionName as the app version.
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = version
            Robolectric.buildActivity(MainActivity::class.java).setup()
        }
        launch("4.1.0")
        repository.setLong(INSTALLED_OR_UPDATED_DATE, 1000)
        repository.setLong(REMIND_ME_LATER_DATE, 2000)
        launch("4.2.0")
        // The second launch is an update: one session, the date written after the install launch
        // kept, and the remind-later date cleared to 0.
        assertEquals(listOf(1L, 1000L, 0L), listOf(sessions, date, repository.getLong(REMIND_ME_LATER_DATE)))
    }

    @Test
    fun `the prompt opens after 3 sessions and 3 days, and the user's answers hold it back`() {
        val reviews = get<ReviewsViewModel>()
        reviews.handleNewSession("1.0")
        // One session from handleNewSession plus two more makes three, but the install date is
        // still now, so the prompt is not yet due.
        repeat(2) { reviews.increaseNumAppSessions() }
        assertFalse(reviews.shouldOpenReviewLayer())
        repository.setLong(INSTALLED_OR_UPDATED_DATE, daysAgo(4))
        assertTrue(reviews.shouldOpenReviewLayer())
        reviews.setRemindMeLater()
        assertFalse(reviews.shouldOpenReviewLayer())
        // A remind-later date 8 days back no longer holds the prompt.
        repository.setLong(REMIND_ME_LATER_DATE, daysAgo(8))
        assertTrue(reviews.shouldOpenReviewLayer())
        reviews.markUserInteractedWithReviews()
        // Marking an interaction alone does not hold the prompt back; preventing it for this
        // session does.
        assertTrue(reviews.shouldOpenReviewLayer())
        reviews.preventShowingInThisSession()
        assertFalse(reviews.shouldOpenReviewLayer())

        // For each answer, the session flag and the repository are cleared and three sessions are
        // counted, so the prompt is due again before that answer is tested.
        val answers = listOf(reviews::avoidShowOnCurrentVersion, reviews::markInternalReviewSent, reviews::setReviewDone)
        answers.forEach { answer ->
            repository.preventedInThisSession = false
            repository.reset()
            repeat(3) { reviews.increaseNumAppSessions() }
            assertTrue(reviews.shouldOpenReviewLayer())
            answer()
            assertFalse(reviews.shouldOpenReviewLayer())
        }
    }

    @Test
    fun `a review is sent, or the screen shows it was not`() {
        val reviews = get<ReviewsViewModel>()
        assertTrue(reviews.viewState.value is ViewState.Waiting)
        reviews.sendReview(SendReviewInput(5, "Lovely app"))
        // The rating is sent as the string "5" alongside the comment.
        assertSame(SendStatus.Sent, (reviews.viewState.value as ViewState.Content<*>).value)
        assertEquals(mapOf("rating" to "5", "comment" to "Lovely app"), server.routes<AccountRoutes>().reviews.single())
        // A rating of 0 with an empty comment ends in an Error state whose error is ReviewNotSent.
        reviews.sendReview(SendReviewInput(0, ""))
        assertTrue((reviews.viewState.value as ViewState.Error).error is SendResult.ReviewNotSent)
    }
}
