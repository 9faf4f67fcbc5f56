/*
 * Drives the home screen inside a Robolectric-built MainActivity against the stub server, and
 * checks what the user sees and what the view model's state holds after taps, server answers,
 * activity results, tab switches, rotations and closing. The activity is built lazily on first
 * use, so a test may change the launch intent beforehand, and the first use also opens the native
 * home screen. The screen, its state and the routes are looked up again on each access. Helpers
 * lay out RecyclerViews, count /api/home requests, mark the user as logged in and record tracking
 * calls for the assertions.
 */
package homescreen2

import android.app.Activity
import app.attrs.ColorResIds
import app.attrs.DrawableResIds
import app.attrs.ProfileEditBR
import app.attrs.StyleResIds
import app.attrs.ViewIdResIds
import app.geolocation.WebViewFragment
import app.profile.edit.ProfileEditBinding
import app.profile.edit.ProfileSummaryBinding
import app.resources2.DrawableRes
import app.webview.LoginDialog
import cardfactory.CardsFactory
import android.content.Intent
import android.net.Uri
import android.os.Looper
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.time.Duration
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.flags.FlagStateSource
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import androidx.fragment.app.DialogFragment
import editprofile.EditProfileFragment
import event.Event
import java.io.File
import launcher.homescreen.viewmodel.CardState
import lifecycle.AvatarTarget
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import nl.dionsegijn.konfetti.xml.KonfettiView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import navigation.PlannerDeepNavigationController
import rating.RatingDialogFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import android.content.DialogInterface
import stubs.server.routes.HomeRoutes
import stubs.server.routes.AccountRoutes
import reviewdata.ReviewRepository
import reviewdata.ReviewRepository.Companion.INSTALLED_OR_UPDATED_DATE
import reviewdata.ReviewRepository.Companion.INTERNAL_REVIEW_SENT
import reviewdata.ReviewRepository.Companion.SESSIONS
import testing.AppTest
import testing.tabPage
import user.UserProvider
import vendorsearch.VendorSearchFragment
import vendorsearch.VendorSearchScreen.ProfileEditSource

class HomeScreenFragmentTest : AppTest() {

    /**
     * Read only once, when controller is first built, so a test must assign it before touching
     * activity, screen or state.
     */
    private var intent = Intent()
    /**
     * setup() takes the activity through create, start, resume and visible; the lazy keeps this
     * one controller, and controller.recreate() swaps the activity it holds.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java, intent).setup() }
    /** The app with the home tab's page asking for the native home screen. */
    private val activity by lazy {
        // The lazy caches this first activity, so after controller.recreate() tests reach the new
        // one through controller.get() rather than through this property.
        controller.get().also {
            idleMain()
            // Opens the "home" native screen with the arguments null and 0; idling before and
            // after lets the setup work and the first home load finish before any assertion.
            it.openNativeScreen("home", null, 0)
            idleMain()
        }
    }
    private val tabs get() = get<PlannerDeepNavigationController>()
    /**
     * single() fails when there is no HomeScreenFragment or more than one, so tests that stack a
     * second home screen go back before reading it; it searches the first activity's fragment
     * manager.
     */
    private val screen get() = activity.supportFragmentManager.fragments.filterIsInstance<HomeScreenFragment>().single()
    private val state get() = screen.viewModel.state
    /**
     * The stub server's home routes; tests set their fields before refreshHomeState to shape the
     * next home answer.
     */
    private val routes get() = server.routes<HomeRoutes>()
    /**
     * Filled by the AnalyticsUtils that trackCalls installs, one entry per trackInWebView call,
     * nulls included.
     */
    private val tracked = mutableListOf<String?>()

    /**
     * Runs before each test and so before the lazy activity is built; AndroidSchedulers.from posts
     * to the main looper, so main-thread Rx work waits until the looper is idled.
     */
    @Before
    fun deliverOnMainLooper() {
        // The app delivers results on the main looper, after the screens are set up.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    /** Lets animations and the sheet settle. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * measure(0, 0) passes an unspecified spec of size 0 and layout gives a 1000 by 3000 box;
     * without a layout pass no holders are bound and findViewHolderForAdapterPosition returns
     * null. Returns the same view so calls chain.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    /**
     * Looks the id up in the current screen's view; the !! makes a missing id fail at once.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById<T>(id)!!

    /** Taps the second category of [home]'s categories card. */
    private fun tapCategory(home: HomeScreenFragment) {
        // Laid out first so the card holders exist.
        val cards = home.requireView().findViewById<RecyclerView>(R.id.rv_cards)!!.laidOut()
        // Scans every adapter position for the categories view type as cardsFactory reports it;
        // single() fails unless exactly one card has that type.
        val categories = (0 until cards.adapter!!.itemCount)
            .single { cards.adapter!!.getItemViewType(it) == home.cardsFactory.viewTypeOf(CardsFactory.CATEGORIES) }
        // The categories list is taken as the card's last child and laid out too; its position 1
        // is tapped, which the tests expect to select category id "2".
        val card = cards.findViewHolderForAdapterPosition(categories)!!.itemView as android.view.ViewGroup
        (card.getChildAt(card.childCount - 1) as RecyclerView).laidOut().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    }

    /**
     * Counts every request to /api/home the server has seen so far, so tests compare against a
     * baseline rather than an absolute number.
     */
    private fun homeLoads() = server.requests.count { it.path == "/api/home" }

    private fun logIn() {
        // With a user id set the header opens the profile sheet instead of the LoginDialog a
        // visitor gets, as the header test checks.
        get<UserProvider>().getUser().userId = "7"
    }

    private fun trackCalls() {
        // Replaces the AnalyticsUtils single in Koin with a subclass whose trackInWebView only
        // records its javascript; objects that already hold an AnalyticsUtils keep theirs, so
        // tests call this before the taps they check.
        org.koin.core.context.loadKoinModules(org.koin.dsl.module {
            single<AnalyticsUtils> { object : AnalyticsUtils(get()) { override fun trackInWebView(javascript: String?) { tracked += javascript } } }
        })
    }

    @Test
    fun `the home screen shows its cards, the loading state and the error`() {
        // With the default stub data the first load has finished: content shown, spinner hidden.
        assertEquals(View.VISIBLE, view<View>(R.id.content).visibility)
        assertEquals(View.GONE, view<View>(R.id.loading).visibility)
        val cards = view<RecyclerView>(R.id.rv_cards)
        // Four cards, the one at position 3 titled Budget, and the couple's names in the summary.
        assertEquals(4, cards.adapter!!.itemCount)
        assertEquals("Budget", cards.laidOut().findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.card_title)!!.text.toString())
        assertEquals("Anna & Ben", view<TextView>(R.id.summary_names).text.toString())

        // From here /api/home fails, so the refresh below ends in the error state.
        server.fail("/api/home")
        // Pushing Loading by hand shows the spinner and sets loadingEvent to true without any
        // request.
        screen.viewModel.uiState.viewStateEvent.value = Event(CardState.Loading)
        assertEquals(View.VISIBLE, view<View>(R.id.loading).visibility)
        assertEquals(true, state.loadingEvent.value!!.peek())
        screen.refreshHomeState()
        idleMain()
        assertEquals(View.VISIBLE, view<View>(R.id.error).visibility)
        assertEquals(View.GONE, view<View>(R.id.content).visibility)
        // The error view's first child carries the message for this failure.
        assertEquals(activity.getString(R.string.connection_error_other), (view<android.view.ViewGroup>(R.id.error).getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun `header taps ask a visitor to log in, and open a user's sheet, then one profile form`() {
        // No logIn yet, so the tap shows the login dialog.
        view<View>(R.id.header_container).performClick()
        idleMain()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog)

        logIn()
        // Installed before the next taps so their tracking lands in tracked.
        trackCalls()
        view<View>(R.id.header_container).performClick()
        settle()
        assertTrue(screen.bottomSheetController!!.isExpanded())
        // Two taps in a row still leave one profile form, yet each tap is tracked, giving the
        // count of two below.
        view<View>(R.id.countdown).performClick()
        view<View>(R.id.countdown).performClick()
        idleMain()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is EditProfileFragment })
        assertEquals(2, tracked.count { it!!.contains("profile_settings") })
    }

    @Test
    fun `the countdown widget's extra opens the profile form once, asking for a cover photo`() {
        logIn()
        // Assigned before activity is first read, so the lazy controller launches MainActivity
        // with this extra.
        intent = Intent().putExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", true)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("edit_profile_fragment"))
        // The extra is removed from the activity's intent once handled, and the deep link event
        // asks for the cover photo.
        assertFalse(activity.intent.hasExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET"))
        assertEquals(AvatarTarget.COVER, state.deepLinkEvent.value!!.peek())
    }

    @Test
    fun `a cropped photo is uploaded and shown, a cancel stops the spinner, a reviews result opens its page`() {
        // A three-byte temporary file is passed as the photo; its content is not checked.
        val photo = File.createTempFile("crop", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // A result for request code 13002 carrying a file Uri uploads it; the server names the
        // stored image with the profile-user_avatar- prefix.
        screen.onActivityResult(13002, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idleMain()
        assertTrue(routes.profile.avatarPhotoOwner.urlPhoto!!.startsWith("${server.baseUrl}/images/profile-user_avatar-"))
        // The uploaded URL reaches both the state and the UI state, and the uploading flag is
        // cleared.
        assertEquals(routes.profile.avatarPhotoOwner.urlPhoto, state.ownerPhotoUrl.value)
        assertEquals(routes.profile.avatarPhotoOwner.urlPhoto, screen.viewModel.uiState.photoUrl.value)
        assertEquals(false, screen.viewModel.uiState.isUploadingPhoto.value)

        // The flag is set first so the check shows that a cancelled result with no data for
        // request code 13001 turns the spinner off.
        screen.viewModel.uiState.isUploadingPhoto.value = true
        screen.onActivityResult(13001, Activity.RESULT_CANCELED, null)
        idleMain()
        assertEquals(false, screen.viewModel.uiState.isUploadingPhoto.value)

        // Launches the reviews activity through the state with request code 0; Robolectric records
        // it for the result below.
        state.launchActivityEvent.value = Event(Intent("reviews") to 0)
        val reviews = shadowOf(activity).nextStartedActivityForResult
        // Result code 3 with a URL leaves loadUrlEvent null; result code 2 with the same URL,
        // below, hands the URL on to be loaded.
        shadowOf(activity).receiveResult(reviews.intent, 3, Intent().putExtra("vendorReviewsLayerOutputArguments", "${server.baseUrl}/reviews"))
        assertNull(state.loadUrlEvent.value)
        state.launchActivityEvent.value = Event(Intent("reviews") to 0)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 2,
            Intent().putExtra("vendorReviewsLayerOutputArguments", "${server.baseUrl}/reviews"))
        assertEquals("${server.baseUrl}/reviews", state.loadUrlEvent.value!!.peek())
    }

    @Test
    fun `the partner's avatar asks for a photo, which is picked, cropped and becomes the partner's`() {
        val photo = Uri.fromFile(File.createTempFile("pick", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // Tapping the partner's avatar starts a picker for result; answering it with the photo
        // leads to CropImageActivity, and answering that uploads the photo.
        view<View>(R.id.user_menu_avatars).findViewById<avatar.AvatarView>(R.id.partnerAvatar)!!.performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        idleMain()
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().setData(photo))
        idleMain()
        // The upload is stored under the partner prefix, and the user's avatarUrl stays unset.
        assertTrue(state.partnerPhotoUrl.value!!.startsWith("${server.baseUrl}/images/profile-partner_avatar-"))
        assertNull(screen.viewModel.uiState.avatarUrl.value)
    }

    @Test
    fun `the user menu slides in, opens a group, and a leaf tracks, closes and opens its page`() {
        trackCalls()
        // Opening the menu through the state; after settling it has slid fully in and the open is
        // tracked.
        state.openUserMenuEvent.value = Event(true)
        settle()
        assertEquals(0f, view<View>(R.id.cl_user_menu).translationX)
        assertTrue(tracked.any { it!!.contains("o-profile_menu") })
        val menu = view<RecyclerView>(R.id.rv_items).laidOut()
        // Two top-level rows; tapping the first group adds its two children, making four, and
        // tracks the group's name.
        assertEquals(2, menu.adapter!!.itemCount)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(4, menu.adapter!!.itemCount)
        assertTrue(tracked.contains("ga_trackEventAll('Menu', 'a-click', 'wedding');"))
        // Laid out again because the count changed; position 3 is a leaf, whose tap tracks, closes
        // the modal and asks to load its page.
        menu.laidOut().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        settle()
        assertTrue(tracked.contains("ga_trackEventAll('Menu', 'a-click', 'settings');"))
        assertEquals(false, screen.viewModel.uiState.isModalShown.value)
        assertEquals("${server.baseUrl}/settings", state.loadUrlEvent.value!!.peek())
    }

    @Test
    fun `a category card asks for the vendor search, and a rating request (when the review logic agrees) and confetti are shown`() {
        logIn()
        val home = screen
        // showRating alone is not enough: with the review repository untouched no rating dialog
        // appears.
        routes.showRating = true
        home.refreshHomeState()
        idleMain()
        assertTrue(screen.childFragmentManager.fragments.none { it is RatingDialogFragment })
        // Once these two values are stored the same answer brings the dialog, and the confetti
        // colours start a particle system.
        get<ReviewRepository>().apply { setLong(SESSIONS, 3); setLong(INSTALLED_OR_UPDATED_DATE, 1) }
        routes.confetti = listOf("#C2185B", "#FFFFFF")
        home.refreshHomeState()
        idleMain()
        assertTrue(view<KonfettiView>(R.id.konfetti_view).getActiveSystems().isNotEmpty())
        val rating = screen.childFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single()
        (rating.dialog as androidx.appcompat.app.AlertDialog).apply {
            // Four stars and the positive button send the review.
            findViewById<android.widget.RatingBar>(R.id.rating_stars)!!.rating = 4f
            getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleMain()
        // After a successful send the stub's showRating is false, one review with rating "4"
        // reached the account routes and the sent flag is set.
        assertFalse(routes.showRating)
        assertEquals("4", server.routes<AccountRoutes>().reviews.single()["rating"])
        assertTrue(get<ReviewRepository>().getFlag(INTERNAL_REVIEW_SENT))

        // Tapping the second category selects id "2" and asks for the vendor search, marked as
        // coming from home.
        tapCategory(screen)
        assertEquals("2", screen.viewModel.uiState.selectedCategoryId.value)
        assertEquals(ProfileEditSource.FROM_HOME, screen.viewModel.uiState.vendorSearchEvent.value!!.peek())
    }

    @Test
    fun `the screen loads each time it is opened, and again back from the background`() {
        // screen is read first so the lazy activity is built and its first load counted before
        // taking the baseline.
        val loads = screen.let { homeLoads() }
        // Going back and opening home again makes one more load.
        activity.onBackPressed()
        activity.tabPage.openNativeScreen("home", null)
        idleMain()
        assertEquals(loads + 1, homeLoads())
        // Sending the activity to the background and back makes another.
        controller.pause().stop().start().resume()
        idleMain()
        assertEquals(loads + 2, homeLoads())
    }

    @Test
    fun `a home screen opened over another one loads, and a card's page opened before a rotation is not opened again`() {
        val loads = screen.let { homeLoads() }
        // A second home screen on top loads by itself; screen is not read while both exist, as
        // single() would fail.
        activity.tabPage.openNativeScreen("home", null)
        idleMain()
        assertEquals(loads + 1, homeLoads())
        activity.onBackPressed()
        idleMain()
        // Among all bound holders the card titled Checklist is tapped, which opens a
        // WebViewFragment on the checklist page.
        val cards = view<RecyclerView>(R.id.rv_cards).laidOut()
        (0 until cards.adapter!!.itemCount).map { cards.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.card_title)?.text?.toString() == "Checklist" }.performClick()
        idleMain()
        assertTrue(shadowOf((tabs.getCurrentScreen() as WebViewFragment).webView!!).lastLoadedUrl.contains("/checklist"))
        activity.onBackPressed()
        idleMain()
        // After going back and recreating, the current screen is the home screen again, so the
        // page opened before the rotation is not reopened.
        controller.recreate()
        idleMain()
        assertTrue(tabs.getCurrentScreen() is HomeScreenFragment)
    }

    @Test
    fun `a rating whose send fails is not kept as sent nor handed on, and the user is told`() {
        logIn()
        val home = screen
        get<ReviewRepository>().apply { setLong(SESSIONS, 3); setLong(INSTALLED_OR_UPDATED_DATE, 1) }
        routes.showRating = true
        // The rating conditions are met but the review post answers 503.
        server.fail("/api/reviews", 503)
        home.refreshHomeState()
        idleMain()
        (screen.childFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single().dialog as androidx.appcompat.app.AlertDialog).apply {
            findViewById<android.widget.RatingBar>(R.id.rating_stars)!!.rating = 4f
            getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idleMain()
        // The failed send leaves the stub's showRating set and the sent flag unset, and a toast
        // reports it.
        assertTrue(routes.showRating)
        assertFalse(get<ReviewRepository>().getFlag(INTERNAL_REVIEW_SENT))
        assertEquals(activity.getString(R.string.rating_not_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `the screen refreshes on tab change, return and session change, and relays to the activity`() {
        val loads = screen.let { homeLoads() }
        // Leaving the tab raises the loading overlay event; coming back marks the screen visible.
        activity.selectTab(1)
        idleMain()
        assertEquals(true, state.loadingOverlayEvent.value!!.peek())
        activity.selectTab(0)
        idleMain()
        assertEquals(true, state.screenVisibleEvent.value!!.peek())
        // Setting cardUrl opens that URL in a WebViewFragment.
        state.cardUrl.value = "${server.baseUrl}/card"
        idleMain()
        assertEquals("${server.baseUrl}/card", shadowOf((tabs.getCurrentScreen() as WebViewFragment).webView!!).lastLoadedUrl)
        // Back returns to this same home screen.
        activity.onBackPressed()
        idleMain()
        assertSame(screen, tabs.getCurrentScreen())
        // A session change from the flag source loads as well; since the baseline the count
        // expects three loads across the tab return, the return from the card page and this
        // change.
        get<FlagStateSource>().stateChanged.value = Event(false to false)
        idleMain()
        assertEquals(loads + 3, homeLoads())

        // UI-state events are relayed: hideOverlay clears the overlay event, selectedTab switches
        // the activity's tab and budgetEvent is copied to the state.
        screen.viewModel.uiState.hideOverlayEvent.value = Event(true)
        assertEquals(false, state.loadingOverlayEvent.value!!.peek())
        screen.viewModel.uiState.selectedTab.value = 2
        idleMain()
        assertEquals(2, activity.tabPosition)
        activity.selectTab(0)
        screen.viewModel.uiState.budgetEvent.value = Event("budget")
        assertEquals("budget", state.budgetEvent.value!!.peek())
        // An alert in the home data shows a dialog whose positive button loads the alert URL; a
        // special offer is loaded directly.
        routes.alert = mapOf("title" to "Your date is near", "url" to "${server.baseUrl}/alert")
        screen.refreshHomeState()
        idleMain()
        assertEquals("Your date is near", state.alert.value!!.title)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals("${server.baseUrl}/alert", state.loadUrlEvent.value!!.peek())
        routes.specialOffer = mapOf("url" to "${server.baseUrl}/offer")
        screen.refreshHomeState()
        idleMain()
        assertEquals("${server.baseUrl}/offer", state.loadUrlEvent.value!!.peek())
    }

    @Test
    fun `the home data's alert and offer are handed on once, after a rotation neither shows nor opens again`() {
        routes.alert = mapOf("title" to "Your date is near", "url" to "${server.baseUrl}/alert")
        screen.refreshHomeState()
        idleMain()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleMain()
        // The routes are emptied right after use, so any alert or offer seen after the rotation
        // could only come from the screen handing it on again.
        routes.alert = emptyMap()
        activity.onBackPressed()
        routes.specialOffer = mapOf("url" to "${server.baseUrl}/offer")
        screen.refreshHomeState()
        idleMain()
        routes.specialOffer = null
        // After recreate the same dialog is still the latest and the current screen keeps the
        // recorded tag, so neither was shown or opened again.
        val offer = tabs.getCurrentScreen()!!.tag
        val alert = ShadowDialog.getLatestDialog()
        controller.recreate()
        idleMain()
        assertSame(alert, ShadowDialog.getLatestDialog())
        assertEquals(offer, tabs.getCurrentScreen()!!.tag)
    }

    @Test
    fun `after a rotation the profile form, the vendor search and the rating made again close, and open again by their taps and work`() {
        logIn()
        // Kept because after recreate screen would still search the old activity.
        val first = screen
        get<ReviewRepository>().apply { setLong(SESSIONS, 3); setLong(INSTALLED_OR_UPDATED_DATE, 1) }
        routes.showRating = true
        first.refreshHomeState()
        idleMain()
        // Taps a category, then the header and the countdown, each followed by the idling its UI
        // needs.
        fun openSearchAndForm(home: HomeScreenFragment) {
            tapCategory(home)
            idleMain()
            home.requireView().findViewById<View>(R.id.header_container)!!.performClick()
            settle()
            home.requireView().findViewById<View>(R.id.countdown)!!.performClick()
            idleMain()
        }
        // Classes of the dialog fragments in the screen's own and in its parent's fragment
        // manager, child ones first.
        fun dialogs(home: HomeScreenFragment) = (home.childFragmentManager.fragments + home.parentFragmentManager.fragments).filterIsInstance<DialogFragment>().map { it::class }
        openSearchAndForm(first)
        // Before the rotation the rating, the vendor search and the profile form are all open;
        // after it none is restored.
        assertEquals(listOf(RatingDialogFragment::class, VendorSearchFragment::class, EditProfileFragment::class), dialogs(first))
        controller.recreate()
        idleMain()
        val home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeScreenFragment>().single()
        assertEquals(listOf<Any>(), dialogs(home))

        openSearchAndForm(home)
        // Taps open the search and the form again, but not the rating.
        assertEquals(listOf(VendorSearchFragment::class, EditProfileFragment::class), dialogs(home))
        // The form's binding is read from the data binding tag on its root view; editing the
        // partner's name updates the home summary.
        val form = controller.get().supportFragmentManager.findFragmentByTag("edit_profile_fragment")!!.requireView()
            .getTag(androidx.databinding.library.R.id.dataBinding) as ProfileEditBinding
        form.partnerNameInput.setText("Benjamin")
        idleMain()
        assertEquals("Anna & Benjamin", home.requireView().findViewById<TextView>(R.id.summary_names)!!.text.toString())
    }

    @Test
    fun `the summary header shows the profile, its taps reach the view model, and the form's edits reach it`() {
        logIn()
        // The summary binding sits on the parent of the names text.
        val summary = (view<View>(R.id.summary_names).parent as View).getTag(androidx.databinding.library.R.id.dataBinding)
            as ProfileSummaryBinding
        // Stub profile data gives the venue as subtitle and B as location; while collapsed only
        // the more button shows.
        assertEquals("Rose Garden Hall", summary.subtitleText.text.toString())
        assertEquals("B", summary.locationText.text.toString())
        assertEquals(View.VISIBLE, summary.moreButton.visibility)
        assertEquals(View.GONE, summary.backButton.visibility)
        view<View>(R.id.header_container).performClick()
        settle()
        // Expanding the header shows edit, back and share.
        assertEquals(List(3) { View.VISIBLE }, listOf(summary.editButton, summary.backButton, summary.shareText).map { it.visibility })

        // More asks for the cover photo, back slides the user menu in, and edit opens the form
        // whose name edit reaches the summary.
        summary.moreButton.performClick()
        assertEquals(AvatarTarget.COVER, state.deepLinkEvent.value!!.peek())
        summary.backButton.performClick()
        settle()
        assertEquals(0f, view<View>(R.id.cl_user_menu).translationX)
        summary.editButton.performClick()
        idleMain()
        val form = activity.supportFragmentManager.findFragmentByTag("edit_profile_fragment")!!.requireView()
            .getTag(androidx.databinding.library.R.id.dataBinding) as ProfileEditBinding
        form.partnerNameInput.setText("Benjamin")
        idleMain()
        assertEquals("Anna & Benjamin", view<TextView>(R.id.summary_names).text.toString())
    }

    @Test
    fun `a home screen opened again starts with its header collapsed and its content shown`() {
        logIn()
        // Expanded here, then the screen is closed and opened again; the new screen's summary has
        // edit, back and share hidden.
        view<View>(R.id.header_container).performClick()
        settle()
        activity.onBackPressed()
        idleMain()
        activity.openNativeScreen("home", null, 0)
        idleMain()
        val summary = (view<View>(R.id.summary_names).parent as View).getTag(androidx.databinding.library.R.id.dataBinding) as ProfileSummaryBinding
        assertEquals(List(3) { View.GONE }, listOf(summary.editButton, summary.backButton, summary.shareText).map { it.visibility })
    }

    @Test
    fun `the menu's avatars show the couple's letters and photos, and a tap asks for a new photo`() {
        val avatars = view<View>(R.id.user_menu_avatars)
        val user = avatars.findViewById<avatar.AvatarView>(R.id.userAvatar)!!
        val partner = avatars.findViewById<avatar.AvatarView>(R.id.partnerAvatar)!!
        // The letters are read once, when the screen's view is made (before the first load).
        assertEquals("", user.letter)
        assertEquals("", partner.letter)
        // Tapping the partner's avatar asks for a partner photo through the deep link event.
        partner.performClick()
        assertEquals(AvatarTarget.PARTNER_AVATAR, state.deepLinkEvent.value!!.peek())

        val loads = homeLoads()
        // A new partner photo URL is shown on the avatar and also sets off one home load.
        state.partnerPhotoUrl.value = "${server.baseUrl}/images/ben.png"
        idleMain()
        assertEquals("${server.baseUrl}/images/ben.png", partner.imageUrl)
        assertEquals(loads + 1, homeLoads())
        // While the owner's avatar loads its spinner shows and the letter stays empty.
        state.isOwnerAvatarLoading.value = true
        assertEquals(View.VISIBLE, user.loadingAvatar!!.visibility)
        assertEquals("", user.letter)
    }

    @Test
    fun `the resource tables give the callers aapt's ids`() {
        // Each generated table must hold the same ids aapt put in R, and ProfileEditBR the same as
        // launcher.BR.
        assertEquals(R.id.contentContainer, ViewIdResIds.contentContainer)
        assertEquals(R.id.bottom_guideline, ViewIdResIds.bottom_guideline)
        assertEquals(R.color.accent_color, ColorResIds.accent_color)
        assertEquals(R.drawable.cover_button_background, DrawableResIds.coverButtonBackground)
        assertEquals(R.string.locale_language, StyleResIds.localeLanguage)
        assertEquals(R.drawable.avatar_placeholder, DrawableRes.avatarPlaceholder)
        assertEquals(launcher.BR.viewModel, ProfileEditBR.viewModel)
    }

    @Test
    fun `a home screen closed leaves no observer on its menu and rating`() {
        // Kept before closing, since screen finds no fragment afterwards.
        val uiState = screen.viewModel.uiState
        activity.onBackPressed()
        idleMain()
        // Neither LiveData may keep an observer once the screen is gone.
        assertFalse(uiState.menuQueue.hasObservers() || uiState.showRatingEvent.hasObservers())
    }
}
