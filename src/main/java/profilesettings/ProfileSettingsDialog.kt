/*
 * Builds an alert with two text fields, prefilled with uiState's names and given hints chosen by
 * the isCouple flag. Save sends both texts to UpdateProfileUseCase with every other field null,
 * and onSaved runs on the main thread only after that succeeds; a failure is only logged. On
 * dismiss, the dialog clears uiState.isProfileSettingsShowing.
 */
package profilesettings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import homescreen2.HomeScreenUiState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.Logger
import net.wellavik.launcher.R
import org.koin.android.ext.android.inject
import profileusecase.UpdateProfileUseCase

/**
 * The profile settings: the couple's names, as [uiState] has them (a couple's, or the bride's and
 * the groom's, as [flags]' "isCouple" says). Saving stores them and then [onSaved]; while the
 * dialog is up, uiState says so.
 */
class ProfileSettingsDialog : DialogFragment() {

    private val updateProfileUseCase: UpdateProfileUseCase by inject()
    /**
     * Must be set through newInstance before the dialog is created or dismissed; reading it
     * earlier throws.
     */
    private lateinit var uiState: HomeScreenUiState
    private var flags: Map<String, Boolean> = emptyMap()
    private var onSaved: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only an exact true counts; a missing key or false gives the bride and groom hints.
        val couple = flags["isCouple"] == true
        val owner = EditText(requireContext()).apply {
            setHint(if (couple) R.string.profile_settings_name else R.string.profile_settings_bride)
            // A null name leaves the field empty.
            setText(uiState.userName.value)
        }
        val partner = EditText(requireContext()).apply {
            setHint(if (couple) R.string.profile_settings_partner else R.string.profile_settings_groom)
            setText(uiState.partnerName.value)
        }
        val form = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
            addView(owner)
            addView(partner)
        }
        // The negative button has no listener; it only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.profile_settings_title)
            .setView(form)
            .setPositiveButton(R.string.profile_settings_save) { _, _ -> save(owner.text.toString(), partner.text.toString()) }
            .setNegativeButton(R.string.alert_cancel, null)
            .create()
    }

    private fun save(ownerName: String, partnerName: String) {
        // Only the two names are sent; the eight nulls keep the stored roles, date, times, venue
        // and vendor flag. A cleared field is sent as an empty string, not null. The Boolean
        // result is ignored, and onSaved runs on the main thread.
        updateProfileUseCase.execute(ownerName, null, partnerName, null, null, null, null, null, null, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSaved() }, { Logger.log(it.toString()) })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether the user saved or cancelled.
        uiState.isProfileSettingsShowing = false
    }

    companion object {
        /**
         * The state, flags and callback are kept in fields, not arguments, so they are lost if the
         * system recreates the dialog; onCreate then dismisses it.
         */
        fun newInstance(uiState: HomeScreenUiState, flags: Map<String, Boolean>, onSaved: () -> Unit) = ProfileSettingsDialog().apply {
            this.uiState = uiState
            this.flags = flags
            this.onSaved = onSaved
        }
    }
}
