package rating

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import reviews.viewmodel.ReviewsViewModel

/**
 * Asks the user to rate the app, at most once a session; the answer goes to the activity's
 * review logic (a rating is sent as a review, "later" asks again days later). [onResult] hears
 * whether a rating was sent.
 */
class RatingDialogFragment : DialogFragment() {

    private val reviews: ReviewsViewModel by activityViewModel()
    private var onResult: ((Boolean) -> Unit)? = null
    private var isSubmitted = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        reviews.preventShowingInThisSession()
        val stars = RatingBar(requireContext()).apply { id = R.id.rating_stars; numStars = 5; stepSize = 1f }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rating_title)
            .setView(stars)
            .setPositiveButton(R.string.rating_send) { _, _ -> send(stars.rating.toInt()) }
            .setNegativeButton(R.string.rating_later) { _, _ -> reviews.setRemindMeLater() }
            .create()
    }

    private fun send(rating: Int) {
        reviews.markUserInteractedWithReviews()
        isSubmitted = rating > 0
        if (isSubmitted) {
            reviews.sendReview(SendReviewInput(rating, ""))
            reviews.markInternalReviewSent()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onResult?.invoke(isSubmitted)
        onResult = null
    }

    companion object {
        fun newInstance(onResult: (Boolean) -> Unit): RatingDialogFragment =
            RatingDialogFragment().apply { this.onResult = onResult }
    }
}
