package editprofile

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import app.profile.edit.ProfileEditBinding
import homescreen2.HomeScreenViewModel
import java.util.Calendar
import lifecycle.AvatarTarget
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The profile form over the home screen: names and roles, the date and times, the avatars, the
 * cover and the venue, bound to [EditProfileViewModel] and the home screen's view model. It closes
 * when the profile is saved (or the header's close icon is tapped).
 */
class EditProfileFragment : DialogFragment() {

    private lateinit var hscVM: HomeScreenViewModel
    private var showPhotoSourceDialog = false

    private val viewModel: EditProfileViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system, it lacks what newInstance gave it: it closes at once.
        if (savedInstanceState != null) return dismiss()
        // Set at once: the profile load the view model starts on creation writes to the home state.
        viewModel.hscVM = hscVM
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.profile_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = ProfileEditBinding(null, view)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setEditProfileViewModel(viewModel)
        binding.setHomeScreenViewModel(hscVM)
        binding.executePendingBindings()

        viewModel.navigationEvent.observe(viewLifecycleOwner) { event -> event.consume { showDatePicker() } }
        viewModel.guestEvent.observe(viewLifecycleOwner) { event ->
            event.consume { showTimePicker(viewModel.weddingStartTime.value, viewModel::setWeddingStartTime) }
        }
        viewModel.coupleEvent.observe(viewLifecycleOwner) { event ->
            event.consume { showTimePicker(viewModel.weddingEndTime.value, viewModel::setWeddingEndTime) }
        }
        viewModel.roleEvent.observe(viewLifecycleOwner) { event -> event.consume(::showRolePicker) }
        viewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event.consume { Toast.makeText(requireContext(), R.string.edit_profile_error, Toast.LENGTH_LONG).show() }
        }
        hscVM.state.successEvent.observe(viewLifecycleOwner) { event -> event.consume { dismiss() } }
        showRole(hscVM.state.ownerRole, binding.userExtraInput)
        showRole(hscVM.state.partnerRole, binding.partnerExtraInput)

        if (showPhotoSourceDialog) {
            showPhotoSourceDialog = false
            hscVM.showConciergeLayerIfFree(AvatarTarget.COVER)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hscVM.uiState.isEditProfileShown = false
        hscVM.uiState.isModalShown.value = false
    }

    private fun showDatePicker() {
        val date = viewModel.weddingDate.value ?: Calendar.getInstance()
        DatePickerDialog(
            requireContext(), viewModel,
            date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showTimePicker(time: Calendar?, onTimeSet: (Int, Int) -> Unit) {
        val shown = time ?: Calendar.getInstance()
        TimePickerDialog(
            requireContext(), { _, hour, minute -> onTimeSet(hour, minute) },
            shown.get(Calendar.HOUR_OF_DAY), shown.get(Calendar.MINUTE), true
        ).show()
    }

    /** The roles to pick from for the owner or ([isPartner]) the partner. */
    private fun showRolePicker(isPartner: Boolean) {
        val roles = if (viewModel.flagSystemManager.isCouple()) R.array.roles_couple else R.array.roles_bride_groom
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(roles, viewModel.getRoleIndex(isPartner)) { dialog, which ->
                viewModel.setRole(isPartner, which)
                dialog.dismiss()
            }
            .show()
    }

    private fun showRole(role: LiveData<String>, field: android.widget.EditText) {
        role.observe(viewLifecycleOwner) { field.setText(it?.replaceFirstChar(Char::uppercase)) }
    }

    companion object {
        /** [showPhotoSourceDialog]: ask for a new cover photo once the form is up. */
        fun newInstance(viewModel: HomeScreenViewModel, showPhotoSourceDialog: Boolean): EditProfileFragment =
            EditProfileFragment().apply {
                hscVM = viewModel
                this.showPhotoSourceDialog = showPhotoSourceDialog
            }
    }
}
