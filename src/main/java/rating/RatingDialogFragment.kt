package rating

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R

/** Asks the user to rate the app; [onResult] hears whether a rating was sent. */
class RatingDialogFragment : DialogFragment() {

    private var onResult: ((Boolean) -> Unit)? = null
    private var isSubmitted = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val stars = RatingBar(requireContext()).apply { id = R.id.rating_stars; numStars = 5; stepSize = 1f }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.rating_title)
            .setView(stars)
            .setPositiveButton(R.string.rating_send) { _, _ -> isSubmitted = stars.rating > 0 }
            .setNegativeButton(R.string.rating_later, null)
            .create()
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
