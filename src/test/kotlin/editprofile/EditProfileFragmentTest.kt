/*
 * Shows EditProfileFragment inside a set-up MainActivity. The profile the server returns fills the
 * form, a save posts the edited fields to /api/profile, and taps on the form reach
 * HomeScreenViewModel's state. Each test opens the fragment through open, then reads and writes
 * its views through the data binding kept in the root view's tag. Results are delivered on the
 * main looper (see the @Before), so every step that waits on the server is followed by idleMain
 * before the checks. profile is the object the server's home routes hold, so a test can change
 * what the form loads and see what a save stored.
 */
package editprofile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.profile.edit.ProfileEditBinding
import flags.FlagSystemManager
import homescreen2.HomeScreenViewModel
import homescreen2.HomeViewModel
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import lifecycle.AvatarTarget
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Routes
import stubs.server.routes.HomeRoutes
import testing.AppTest
import vendorsearch.VendorSearchScreen.ProfileEditSource

class EditProfileFragmentTest : AppTest() {

    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * The home view model from the dependency graph, given a new HomeViewModel as its state. The
     * fragment fills that state and the tests read it.
     */
    private val home by lazy { get<HomeScreenViewModel>().apply { state = HomeViewModel() } }
    private lateinit var fragment: EditProfileFragment
    /**
     * The binding is kept in the fragment's root view tag under the data binding id. The cast
     * fails if the layout is not ProfileEditBinding.
     */
    private val form get() = fragment.requireView().getTag(androidx.databinding.library.R.id.dataBinding) as ProfileEditBinding
    /**
     * Read afresh on each use from the server's home routes.
     */
    private val profile get() = server.routes<HomeRoutes>().profile

    @Before
    fun deliverOnMainLooper() {
        // The app delivers results on the main looper, after the form is set up.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    /**
     * The first POST to /api/profile. first throws if none was sent.
     */
    private fun posted() = server.requests.first { it.method == "POST" && it.path == "/api/profile" }

    /**
     * Role pickers are list dialogs. After idling, the latest dialog's row at index is clicked, as
     * a tap would.
     */
    private fun pickRole(index: Int) {
        idleMain()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(index), index, index.toLong())
    }

    private fun open() {
        fragment = EditProfileFragment.newInstance(home, false)
        fragment.show(activity.supportFragmentManager, "edit_profile_fragment")
        // Idling lets the profile request answer and the form fill before any check.
        idleMain()
    }

    @Test
    fun `the form loads the profile into its fields`() {
        // An owner avatar with no colour still loads.
        profile.avatarPhotoOwner.colorHex = null
        open()
        assertEquals("Anna", form.userNameInput.text.toString())
        assertEquals("Ben", form.partnerNameInput.text.toString())
        // The form shows the date and times formatted for display, while a save sends them as
        // yyyy/MM/dd and 24-hour values.
        assertEquals("June 14, 2030", form.navigationInput.text.toString())
        assertEquals("5:00 PM", form.guestInput.text.toString())
        assertEquals("11:30 PM", form.coupleInput.text.toString())
        assertEquals("Rose Garden Hall", form.vendorText.text.toString())
        assertEquals("Bride", form.userExtraInput.text.toString())
        // Loading also fills the home state: the role, the initial taken from the owner's name,
        // and the venue's category id.
        assertEquals("bride", home.state.ownerRole.value)
        assertEquals("A", home.state.ownerInitial.value)
        assertEquals("1", home.state.venueCategoryId.value)
    }

    @Test
    fun `a save sends the edits, closes the form and refreshes home, and the next read has them`() {
        open()
        form.userNameInput.setText("Anna Maria")
        form.navigationSelector.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months are zero-based, so 0 is January.
            updateDate(2031, 0, 2)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleMain()
        form.root.findViewById<View>(R.id.profile_edit_save)!!.performClick()
        idleMain()

        val sent = Routes.form(posted())
        assertEquals("Anna Maria", sent["ownerName"])
        // The role goes out upper case. The time loaded as 5:00 PM goes out as 17:00.
        assertEquals("BRIDE", sent["ownerRole"])
        assertEquals("2031/01/02", sent["date"])
        assertEquals("17:00", sent["time"])
        // The venue is sent by its id, 101, not by its name.
        assertEquals("101", sent["venueId"])
        // A successful save dismisses the fragment.
        assertFalse(fragment.isAdded)
        // The save is followed by a request to /api/home. By then the server's profile holds the
        // new name.
        server.await("/api/home")
        assertEquals("Anna Maria", profile.ownerName)
        // Reading back through the use case gives the stored date, formatted here the way the
        // request sent it.
        assertEquals("2031/01/02", get<profileusecase.GetEditProfileUseCase>().execute().blockingGet().weddingDate!!.let {
            java.text.SimpleDateFormat("yyyy/MM/dd").format(it.time)
        })
    }

    @Test
    fun `a failed save reports the error and keeps the form`() {
        open()
        // From here /api/profile answers with a failure.
        server.fail("/api/profile")
        form.root.findViewById<View>(R.id.profile_edit_save)!!.performClick()
        idleMain()
        assertEquals("The profile could not be saved", ShadowToast.getTextOfLatestToast())
        // A failed save shows the toast and leaves the fragment added.
        assertTrue(fragment.isAdded)
    }

    @Test
    fun `roles are picked from bride and groom, or couple and guest, and sent in upper case`() {
        open()
        form.partnerSelector.performClick()
        pickRole(0)
        assertEquals("bride", home.state.partnerRole.value)
        // Row 0 of the partner picker is bride, shown in the field as "Bride".
        assertEquals("Bride", form.partnerExtraInput.text.toString())

        // The flag is set after the form is open and still changes the next picker, so its list is
        // built when it opens. With isCouple on, row 1 picks guest.
        get<FlagSystemManager>().flags["isCouple"] = true
        form.userSelector.performClick()
        assertEquals(0, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
        pickRole(1)
        assertEquals("guest", home.state.ownerRole.value)

        form.root.findViewById<View>(R.id.profile_edit_save)!!.performClick()
        idleMain()
        val sent = Routes.form(posted())
        assertEquals("GUEST", sent["ownerRole"])
        // Both roles go out upper case.
        assertEquals("BRIDE", sent["partnerRole"])
    }

    @Test
    fun `the form's taps reach the view models, and a photo replaces the initials`() {
        open()
        form.coverButton.performClick()
        // Each tap posts an event into the view models. peek reads it without consuming it.
        assertEquals(AvatarTarget.COVER, home.state.deepLinkEvent.value!!.peek())
        form.partnerAvatar.performClick()
        assertEquals(AvatarTarget.PARTNER_AVATAR, home.state.deepLinkEvent.value!!.peek())
        form.vendorSelector.performClick()
        assertEquals(ProfileEditSource.FROM_EDIT_PROFILE, home.uiState.vendorSearchEvent.value!!.peek())
        form.guestInput.performClick()
        // Tapping the guest time field opens a time picker.
        assertTrue(ShadowDialog.getLatestDialog() is android.app.TimePickerDialog)

        // With no partner photo, mboundView13 shows the partner's initial B and mboundView12 is
        // hidden.
        assertEquals("B", form.mboundView13.text.toString())
        assertEquals(View.VISIBLE, form.mboundView13.visibility)
        assertEquals(View.GONE, form.mboundView12.visibility)
        // Setting a photo URL, served by the server, hides the initial once the main looper runs.
        home.state.partnerPhotoUrl.value = "${server.baseUrl}/images/ben.png"
        idleMain()
        assertEquals(View.GONE, form.mboundView13.visibility)
        // The header icon closes the form and clears the home UI flag that says it is shown.
        form.headerIcon.performClick()
        idleMain()
        assertFalse(fragment.isAdded)
        assertFalse(home.uiState.isEditProfileShown)
    }
}
