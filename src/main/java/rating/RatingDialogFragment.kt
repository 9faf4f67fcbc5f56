package rating

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RatingBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.review.send.SendStatus
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import reviews.viewmodel.ReviewsViewModel

/**
 * Asks the user to rate the app, at most once a session; the answer goes to the activity's
 * review logic (a rating is sent as a review, "later" asks again days later). [onResult] hears
 * whether a rating was sent: once the send succeeded, the review counts as sent; a failed send is
 * told to the user and not counted, so the prompt may come back.
 */
class RatingDialogFragment : DialogFragment() {

    private val reviews: ReviewsViewModel by activityViewModel()
    private var onResult: ((Boolean) -> Unit)? = null
    private var isSubmitted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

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
            val result = onResult
            val context = requireContext().applicationContext
            // The send's outcome comes after the dialog has closed, so the activity observes it.
            reviews.viewState.value = ViewState.Loading
            reviews.viewState.observe(requireActivity(), object : Observer<ViewState> {
                override fun onChanged(value: ViewState) {
                    if (value is ViewState.Loading) return
                    reviews.viewState.removeObserver(this)
                    val sent = (value as? ViewState.Content<*>)?.value == SendStatus.Sent
                    if (sent) reviews.markInternalReviewSent()
                    else Toast.makeText(context, R.string.rating_not_sent, Toast.LENGTH_LONG).show()
                    result?.invoke(sent)
                }
            })
            reviews.sendReview(SendReviewInput(rating, ""))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isSubmitted) onResult?.invoke(false)
        onResult = null
    }

    companion object {
        fun newInstance(onResult: (Boolean) -> Unit): RatingDialogFragment =
            RatingDialogFragment().apply { this.onResult = onResult }
    }
}
