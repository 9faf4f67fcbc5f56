/*
 * Shows the home info text in a plain alert with one OK button.
 */
package info

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import net.wellavik.launcher.R

/** What the home screen's cards are for. */
class HomeInfoDialog : DialogFragment() {

    /**
     * The OK button has no listener, so tapping it only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.home_info_title)
        .setMessage(R.string.home_info_text)
        .setPositiveButton(R.string.alert_ok, null)
        .create()
}
