package subscription

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R

/** The subscription has expired: renew it (true) or not now (false). */
class SubscriptionDialog : DialogFragment() {

    private var onResult: (Boolean) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.subscription_title)
        .setMessage(R.string.subscription_text)
        .setPositiveButton(R.string.subscription_renew) { _, _ -> onResult(true) }
        .setNegativeButton(R.string.subscription_later) { _, _ -> onResult(false) }
        .create()

    companion object {
        fun newInstance(onResult: (Boolean) -> Unit) = SubscriptionDialog().apply { this.onResult = onResult }
    }
}
