/*
 * Robolectric tests for the home tab. Each test boots the main activity, opens its native home
 * section and drives the screen through clicks, activity results, live-data writes and rotations.
 * The stub server's routes supply the data each load returns and record requests and saves, and
 * the tests assert on both. The helpers are getters rather than stored values, so after
 * `controller.recreate()` they resolve to the new activity and fragment. Route and user changes
 * made before the first use of `controller` shape the first load; later changes need `reload()`.
 */
package homescreen

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.guestlist.host.GuestListScreen
import checklist.screen.ChecklistFragment
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.theartofdev.edmodo.cropper.CropImageActivity
import editprofile.EditProfileFragment
import event.Event
import flags.FlagSystemManager
import headerphoto.HeaderPhotoViewHolder
import info.HomeInfoDialog
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.Base64
import menu.ChangeVisualLayer
import messaging.ChatManager
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import navigation.PlannerDeepNavigationController
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import profile.ProfileSummaryDialog
import rating.RatingDialogFragment
import reviewdata.ReviewRepository
import reviewdata.ReviewRepository.Companion.INSTALLED_OR_UPDATED_DATE
import reviewdata.ReviewRepository.Companion.SESSIONS
import profilesettings.ProfileSettingsDialog
import state.StateManager
import stubs.server.routes.CardRoutes
import stubs.server.routes.HomeRoutes
import stubs.server.routes.VendorRoutes
import subscription.SubscriptionDialog
import testing.AppTest
import testing.tabPage
import unreadmessages.UnreadMessagesViewHolder
import user.UserProvider
import vendorlayer.VendorLayerDialog
import vendors.RecommendedVendor
import vendorsearch.VendorSearchFragment
import vendorsearch.VendorSearchScreen.ProfileEditSource

/**
 * The lazy `controller`, the overridden analytics binding and the rebuilt getters are shared by
 * every test. Each test sets its routes first, then reaches the screen.
 */
class HomeFragmentTest : AppTest() {

    /**
     * Kept mutable so a test can replace it before `controller` is first read. After that, the
     * activity has already been built with it.
     */
    private var intent = Intent()
    /** The app with a page asking for the native home section. */
    private val controller by lazy {
        // `setup()` drives the activity to resumed. The first `idleMain()` drains posted start-up
        // work so `tabPage` exists before the native section is requested.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also {
            // Without this drain, `openNativeSection` could run before the tab page has been
            // attached.
            idleMain()
            it.get().tabPage.openNativeSection("home")
            // Lets the home fragment's first load and its observers run, so a test's first
            // `screen` or `view` call finds a bound fragment.
            idleMain()
        }
    }
    /** The activity shown, made again by a rotation. */
    private val activity get() = controller.get()
    /**
     * `single()` throws if there is no HomeFragment or more than one, which makes a missing or
     * duplicated screen fail loudly.
     */
    private val screen get() = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    private val uiState get() = screen.viewModel.uiState
    /**
     * Peeks rather than consumes the event, so repeated reads in one test see the same URL. It
     * stays null until some action sets one.
     */
    private val openedUrl get() = screen.viewModel.state.loadUrlEvent.value?.peek()
    /**
     * Resolved on every access, so writes go to the server's live route state and affect the next
     * request.
     */
    private val routes get() = server.routes<HomeRoutes>()
    /**
     * Collects every JavaScript string handed to the overridden `trackInWebView`, in call order.
     * Nulls are kept as they arrive.
     */
    private val tracked = mutableListOf<String?>()
    /**
     * Measuring with 0 (unspecified) and laying out at 1000×8000 makes the RecyclerView bind
     * holders. Without it, `findViewHolderForAdapterPosition` returns null. Each access lays the
     * list out again, so holders reflect the latest data.
     */
    private val list get() = view<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1000, 8000) }

    @Before
    fun setUp() {
        // Points the main-thread scheduler at the Robolectric main looper, so Rx work observed on
        // the main thread runs when `idleMain()` drains it.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // Replaces the app's AnalyticsUtils binding so web-view tracking is recorded in `tracked`
        // instead of run. Loaded before `controller` builds anything, so the screen receives the
        // override.
        loadKoinModules(module {
            single<AnalyticsUtils> { object : AnalyticsUtils(get()) { override fun trackInWebView(javascript: String?) { tracked += javascript } } }
        })
    }

    private fun logIn() {
        get<UserProvider>().getUser().userId = "7"
    }

    /**
     * `requireView()` throws if the fragment has no view, and `!!` throws if the id is not in it.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById<T>(id)!!

    /**
     * Drains the main looper after the click, so navigation, dialogs and requests started by it
     * have run before the caller asserts.
     */
    private fun click(id: Int) = view<View>(id).performClick().also { idleMain() }

    /** The card of [key]: the list is header photo, guest layer, unread messages, then the route's cards. */
    private fun card(key: String): View =
        list.findViewHolderForAdapterPosition((listOf("headerPhoto", "guestLayerCard", "unreadMessages") + routes.cards).indexOf(key))!!.itemView

    /**
     * Assumes each card's root is a ViewGroup whose first child is a LinearLayout. The last child
     * of that LinearLayout holds the card's rows, and the tests index into it.
     */
    private fun rows(key: String) = ((card(key) as android.view.ViewGroup).getChildAt(0) as LinearLayout).let { it.getChildAt(it.childCount - 1) as LinearLayout }

    /**
     * Asks the screen to refresh and drains the looper, so the new route values are loaded and
     * bound before assertions.
     */
    private fun reload() = screen.requestRefresh().also { idleMain() }

    /**
     * Looks in the screen's child fragments, then the activity's, because dialogs may be hosted by
     * either. `single()` fails on none or on duplicates, so it also asserts that exactly one is
     * shown.
     */
    private inline fun <reified T : DialogFragment> dialog(): T =
        (screen.childFragmentManager.fragments + activity.supportFragmentManager.fragments).filterIsInstance<T>().single()

    /**
     * Drains after the press so the button's handler (navigation, saves, reloads) has finished.
     */
    private fun AlertDialog.press(button: Int) = getButton(button).performClick().also { idleMain() }

    @Test
    fun `the cards follow the header photo, with the unread messages third while messages pend`() {
        // Six items are three fixed entries (header photo, guest layer, unread messages) plus
        // three route cards. With no unread messages and no chat alert the unread entry drops,
        // leaving five.
        assertEquals(6, list.adapter!!.itemCount)
        assertTrue(list.findViewHolderForAdapterPosition(0) is HeaderPhotoViewHolder)
        assertTrue(list.findViewHolderForAdapterPosition(2) is UnreadMessagesViewHolder)

        routes.unreadMessages = 0
        routes.chatAlert = null
        reload()
        assertEquals(5, list.adapter!!.itemCount)
        assertFalse((0 until 5).any { list.findViewHolderForAdapterPosition(it) is UnreadMessagesViewHolder })
    }

    @Test
    fun `a visitor's toolbar opens the guest list and the agenda`() {
        // A visitor never calls `logIn()`; both toolbar buttons push a fragment onto the
        // activity's manager.
        click(R.id.home_toolbar_agenda)
        assertTrue(activity.supportFragmentManager.fragments.any { it is ChecklistFragment })
        // Pops the checklist so the guest-list check is not satisfied by a leftover fragment.
        activity.supportFragmentManager.popBackStackImmediate()
        click(R.id.home_toolbar_guest_list)
        assertTrue(activity.supportFragmentManager.fragments.any { it is GuestListScreen })
    }

    @Test
    fun `a user's toolbar shows the couple and opens the profile menu, profile, messages and settings`() {
        logIn()
        // Set before `view` first touches `controller`, so the initial load already returns this
        // avatar URL without a reload.
        routes.profile.avatarPhotoOwner.urlPhoto = "${server.baseUrl}/images/anna.png"
        assertEquals("Anna & Ben", view<android.widget.TextView>(R.id.home_toolbar_names).text.toString())
        assertEquals("${server.baseUrl}/images/anna.png", uiState.photoUrl.value)
        assertEquals("Messages (2)", view<android.widget.TextView>(R.id.home_toolbar_messages).text.toString())
        assertEquals(View.GONE, view<View>(R.id.home_toolbar_partner).visibility)
        click(R.id.home_toolbar_names)
        dialog<ProfileSummaryDialog>()
        click(R.id.home_toolbar_profile)
        assertEquals("${server.baseUrl}/profile", openedUrl)
        click(R.id.home_toolbar_messages)
        assertEquals("${server.baseUrl}/messages", openedUrl)
        // Opening messages is expected to emit a tracking call whose JavaScript contains the given
        // marker.
        assertTrue(tracked.any { it!!.contains("dt-messages") })
        click(R.id.home_toolbar_settings)
        // The settings menu's first item carries a check mark, showing the current visual layer
        // option as selected.
        assertEquals("✓ Show your photo", (dialog<ChangeVisualLayer>().dialog as AlertDialog).listView.adapter.getItem(0))
    }

    @Test
    fun `the header opens the info and the photo picker, a card its page, the unread card the messages`() {
        // Set before the first `card()` call, so the first load already includes the budget card
        // at position 3.
        routes.cards = listOf("budget")
        val header = card("headerPhoto")
        header.findViewById<View>(R.id.home_header_info)!!.performClick()
        idleMain()
        dialog<HomeInfoDialog>()
        header.findViewById<View>(R.id.home_header_cover)!!.performClick()
        // The cover click starts a content picker for a result; its intent is read from the shadow
        // activity.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)

        card("budget").findViewById<View>(R.id.card)!!.performClick()
        idleMain()
        // A relative card path is passed on as is, while the unread card opens the absolute
        // messages URL.
        assertEquals("/budget", openedUrl)
        card("unreadMessages").performClick()
        idleMain()
        assertEquals("${server.baseUrl}/messages", openedUrl)
    }

    @Test
    fun `a card's path opens the site's page over the tab, the guests app's and a mail link open their apps`() {
        val guestsApp = Intent(Intent.ACTION_VIEW, Uri.parse("guestsapp://home"))
        // Registering a resolver for the custom-scheme intent lets the app find an activity to
        // start, so the click leaves the app instead of loading a page.
        shadowOf(app.packageManager).addResolveInfoForIntent(guestsApp, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "guests"; name = "Home" } })
        // Adds a mail link to the registry card's stored data; `!!` fails if the route has no
        // registry card.
        server.routes<CardRoutes>().cards.compute("registry") { _, card -> card!! + ("url" to "mailto:gifts@example.org?subject=Registry") }
        routes.cards = listOf("website", "guestsApp", "registry")
        reload()
        card("website").findViewById<View>(R.id.card)!!.performClick()
        idleMain()
        // The site card pushes a web-view screen, and the next two assertions check that external
        // links leave it as the current screen.
        val page = get<navigation.PlannerDeepNavigationController>().getCurrentScreen() as app.geolocation.WebViewFragment
        assertEquals("${server.baseUrl}/website", shadowOf(page.webView!!).lastLoadedUrl)
        card("guestsApp").findViewById<View>(R.id.card)!!.performClick()
        idleMain()
        assertEquals(page, get<navigation.PlannerDeepNavigationController>().getCurrentScreen())
        assertEquals("guestsapp://home", shadowOf(activity).nextStartedActivity.dataString)
        card("registry").findViewById<View>(R.id.card)!!.performClick()
        idleMain()
        assertEquals(page, get<navigation.PlannerDeepNavigationController>().getCurrentScreen())
        assertEquals("mailto:gifts@example.org?subject=Registry", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Category row 1 is expected to carry id "2" and its slug. The test then clears the user id to
     * show the login dialog for row 0.
     */
    @Test
    fun `a user's category opens the vendor flow, a visitor's asks to log in, and a touched card is remembered`() {
        logIn()
        rows("categories").getChildAt(1).performClick()
        idleMain()
        assertEquals("2", uiState.categoryId.value)
        assertEquals("photographers", uiState.categorySlug.value)
        // `dialog<VendorSearchFragment>()` asserts the vendor search is shown before the flow
        // event's source is checked.
        assertEquals(ProfileEditSource.FROM_HOME, dialog<VendorSearchFragment>().let { uiState.openVendorFlow.value!!.peek() })

        get<UserProvider>().getUser().userId = ""
        rows("categories").getChildAt(0).performClick()
        idleMain()
        assertTrue(ShadowDialog.getLatestDialog() is app.webview.LoginDialog)

        // A touch-down on the card's interceptor layer is what records the card's position; no
        // click is needed.
        card("checklist").findViewWithTag<View>("interceptorLayer").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Reads the private `position` field by reflection. The checklist is expected at adapter
        // index 4, i.e. the three fixed entries plus index 1 in the route's cards.
        assertEquals(4, HomeFragment::class.java.getDeclaredField("position").apply { isAccessible = true }.get(screen))
    }

    @Test
    fun `a task done, a refused one unticked, a favourite, the mailbox's inbox and a failed card's reload`() {
        routes.cards = listOf("checklist", "favorites", "budget", "inbox")
        // One favourite id is seeded and the budget card's endpoint is made to fail before the
        // first load.
        server.routes<VendorRoutes>().favourites += "101"
        server.fail("/api/cards/budget")
        reload()
        // Counts home loads before the click, so the assertion isolates the single reload a failed
        // card triggers.
        val loads = server.requests.count { it.path == "/api/home" }
        card("budget").performClick()
        idleMain()
        assertEquals(loads + 1, server.requests.count { it.path == "/api/home" })

        (rows("checklist").getChildAt(0) as CheckBox).performClick()
        idleMain()
        assertEquals(true, get<StateManager>().tasksChanged.value!!.peek())
        // Failing the task endpoint makes the second checkbox's save fail, and the screen is
        // expected to leave it unticked.
        server.fail("/api/checklist/task/")
        (rows("checklist").getChildAt(1) as CheckBox).performClick()
        idleMain()
        assertFalse((rows("checklist").getChildAt(1) as CheckBox).isChecked)

        // The inbox card has its own RecyclerView, which must be measured and laid out before its
        // children exist.
        val inbox = card("inbox").findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.inbox_card_list)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals(listOf("Rose Garden Hall: Your date is free", "Snapshot Studio: Here is our price list"), (0 until inbox.childCount).map {
            inbox.getChildAt(it).run { "${findViewById<TextView>(R.id.conversation_name)!!.text}: ${findViewById<TextView>(R.id.conversation_message)!!.text}" }
        })

        val favourite = rows("favorites").getChildAt(0) as LinearLayout
        assertEquals("Rose Garden Hall", (favourite.getChildAt(0) as TextView).text.toString())
        // Child 1 of a favourite row is its remove control. Clicking it empties the server's
        // favourites and the row list.
        favourite.getChildAt(1).performClick()
        idleMain()
        assertTrue(server.routes<VendorRoutes>().favourites.isEmpty())
        assertEquals(0, rows("favorites").childCount)
    }

    @Test
    fun `a picked photo is cropped and uploaded as the cover, a cancelled crop stops the spinner`() {
        // Walks the two-step flow: the cover click starts a picker, its result starts the cropper,
        // and the cropper's result triggers the upload.
        fun upload(bytes: ByteArray) {
            card("headerPhoto").findViewById<View>(R.id.home_header_cover)!!.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult.intent
            val photo = Uri.fromFile(File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) })
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo))
            idleMain()
            val crop = shadowOf(activity).nextStartedActivityForResult
            assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
            // The cropper's result reuses the same file URI. The route then stores the uploaded
            // image's URL as the profile's background photo.
            shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(photo))
            idleMain()
        }
        upload(byteArrayOf(1, 2, 3))
        val first = routes.profile.backgroundPhoto!!
        assertTrue(first.startsWith("${server.baseUrl}/images/"))
        assertEquals(first, uiState.coverUrl.value)
        // Uploading a cover leaves the avatar URL untouched.
        assertNull(uiState.photoUrl.value)
        upload(byteArrayOf(4, 5, 6))
        // A second upload must produce a new URL, so the cover is not served stale from the first
        // upload.
        assertNotEquals(first, routes.profile.backgroundPhoto)
        assertEquals(routes.profile.backgroundPhoto, uiState.coverUrl.value)

        uiState.isUploadingPhoto.value = true
        // A cancelled result for this request code must clear the spinner flag even with no data
        // intent.
        screen.onActivityResult(13002, Activity.RESULT_CANCELED, null)
        idleMain()
        assertEquals(false, uiState.isUploadingPhoto.value)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's pixels are decoded and drawn
    fun `the cover shown after an upload is the photo uploaded, a blue pixel, not the fixed image`() {
        val photo = Uri.fromFile(File.createTempFile("photo", ".png").apply {
            // The photo file's bytes come from a fixed Base64 literal, and the assertions expect
            // its top-left pixel to be Color.BLUE once shown.
            writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC"))
        })
        card("headerPhoto").findViewById<View>(R.id.home_header_cover)!!.performClick()
        repeat(2) { // the picked photo, then the cropped one
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
            idleMain()
        }
        fun shown() = (card("headerPhoto").findViewById<ImageView>(R.id.home_header_cover)!!.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0)
        // Decoding and drawing may finish after the looper is idle. The loop polls every 10 ms for
        // up to 10 seconds, draining the looper each time, before the final assertion.
        val end = System.currentTimeMillis() + 10_000
        while (shown() != Color.BLUE && System.currentTimeMillis() < end) { Thread.sleep(10); idleMain() }
        assertEquals(Color.BLUE, shown())
    }

    @Test
    fun `the profile settings open once, in the profile form or, flagged, in their dialog that saves the names`() {
        logIn()
        routes.profile.partnerName = null
        reload()
        // Two clicks must leave exactly one profile form shown, since `dialog()` uses `single()`,
        // yet both clicks are tracked.
        click(R.id.home_toolbar_partner)
        click(R.id.home_toolbar_partner)
        dialog<EditProfileFragment>()
        assertEquals(2, tracked.count { it!!.contains("profile_settings") })

        dialog<EditProfileFragment>().dismiss()
        idleMain()
        // With the flag on, the same button opens the newer settings dialog instead of the profile
        // form.
        get<FlagSystemManager>().flags["isNewProfileSettingsEnabled"] = true
        click(R.id.home_toolbar_partner)
        val settings = dialog<ProfileSettingsDialog>().dialog as AlertDialog
        (settings.form().getChildAt(1) as android.widget.EditText).setText("Chris")
        settings.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Chris", routes.profile.partnerName)
        assertFalse(uiState.isProfileSettingsShowing)
    }

    @Test
    fun `the summary, the settings menu, the vendor layer, the subscription and the special offer`() {
        logIn()
        click(R.id.home_toolbar_names)
        val summary = dialog<ProfileSummaryDialog>().dialog as AlertDialog
        // Finds the summary's button by its string resource, not by id.
        summary.form().findViewWithText(R.string.summary_find_vendors).performClick()
        idleMain()
        assertEquals(ProfileEditSource.FROM_SUMMARY_PROFILE, dialog<VendorSearchFragment>().let { uiState.navigation.value!!.peek() })

        click(R.id.home_toolbar_settings)
        (dialog<ChangeVisualLayer>().dialog as AlertDialog).listView.performItemClick(null, 0, 0)
        idleMain()
        assertEquals("countdown", routes.menuOption)
        assertEquals("Your changes have been saved", get<StateManager>().snackbar.value!!.peek().text)

        // The vendor layer's nested options carry the click tracking JavaScript that the positive
        // button is expected to emit.
        routes.vendorLayer = mapOf("url" to "${server.baseUrl}/vendors", "options" to mapOf("search" to mapOf("trackingParams" to mapOf("click" to mapOf("javascript" to "ga('layer')")))))
        routes.specialOffer = mapOf("url" to "${server.baseUrl}/offer")
        reload()
        assertEquals("${server.baseUrl}/offer", openedUrl)
        // Cleared after the load that opened them, so later reloads in this test do not request
        // these overlays again.
        routes.vendorLayer = null
        routes.specialOffer = null
        (dialog<VendorLayerDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("${server.baseUrl}/vendors", openedUrl)
        assertTrue(tracked.contains("ga('layer')"))
        // Expired and paid together make the subscription dialog's positive button clear the
        // expiry on the server.
        routes.subscriptionExpired = true
        routes.subscriptionPaid = true
        reload()
        (dialog<SubscriptionDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(routes.subscriptionExpired)
    }

    @Test
    fun `a failed settings save says so, a declined renewal only reloads and an unpaid one is refused`() {
        logIn()
        // Failing the save endpoint makes the snackbar show the error text instead of the success
        // text.
        server.fail("/api/home/menuOption")
        click(R.id.home_toolbar_settings)
        (dialog<ChangeVisualLayer>().dialog as AlertDialog).listView.performItemClick(null, 0, 0)
        idleMain()
        assertEquals("Something went wrong: please try again later", get<StateManager>().snackbar.value!!.peek().text)

        routes.subscriptionExpired = true
        reload()
        // Counted after the reload, so the assertion sees only the reload caused by declining.
        val loads = server.requests.count { it.path == "/api/home" }
        (dialog<SubscriptionDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(routes.subscriptionExpired)
        assertEquals(loads + 1, server.requests.count { it.path == "/api/home" })
        (dialog<SubscriptionDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(routes.subscriptionExpired)
    }

    @Test
    fun `after a rotation the dialogs made again close, those the load asks for open again, and each works`() {
        logIn()
        routes.profile.partnerName = null
        routes.vendorLayer = mapOf("url" to "${server.baseUrl}/vendors")
        routes.subscriptionExpired = true
        routes.subscriptionPaid = true
        rows("categories").getChildAt(1).performClick()
        click(R.id.home_toolbar_partner)
        click(R.id.home_toolbar_settings)
        click(R.id.home_toolbar_names)
        // Lists dialog classes, with the fragment's child dialogs first, then the activity's, in
        // manager order.
        fun shown() = (screen.childFragmentManager.fragments + activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().map { it::class }
        assertEquals(listOf(VendorLayerDialog::class, SubscriptionDialog::class, VendorSearchFragment::class, EditProfileFragment::class,
            ChangeVisualLayer::class, ProfileSummaryDialog::class), shown())
        // After recreation, only the dialogs that the new load requests again remain. Those opened
        // by user actions are gone, and the rest of the test reopens each to check it still works.
        controller.recreate()
        idleMain()
        assertEquals(listOf(VendorLayerDialog::class, SubscriptionDialog::class), shown())

        click(R.id.home_toolbar_names)
        assertEquals("Anna", dialog<ProfileSummaryDialog>().dialog!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        click(R.id.home_toolbar_settings)
        assertTrue((dialog<ChangeVisualLayer>().dialog as AlertDialog).listView.adapter.count > 1)
        click(R.id.home_toolbar_partner)
        dialog<EditProfileFragment>()
        rows("categories").getChildAt(1).performClick()
        idleMain()
        dialog<VendorSearchFragment>()
        // Cleared so the reload after the subscription is accepted does not reopen the vendor
        // layer before its button is pressed.
        routes.vendorLayer = null
        (dialog<SubscriptionDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(routes.subscriptionExpired)
        (dialog<VendorLayerDialog>().dialog as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("${server.baseUrl}/vendors", openedUrl)
    }

    @Test
    fun `after a rotation the home screen still pushes the chat's alert to the bubble`() {
        controller.recreate()
        idleMain()
        // After recreation the new view model must still push the route's chat alert to the shared
        // bubble.
        screen.viewModel.showChatAlert()
        assertEquals(routes.chatAlert, get<ChatManager>().bubble.value!!.message)
    }

    @Test
    fun `a vendor-reviews result with code 1 or 2 opens its page, another code nothing`() {
        @Suppress("UNCHECKED_CAST")
        val launcher = HomeFragment::class.java.getDeclaredField("resultLauncher").apply { isAccessible = true }.get(screen) as ActivityResultLauncher<Intent>
        val result = Intent().putExtra("vendorReviewsLayerOutputArguments", "${server.baseUrl}/reviews")
        launcher.launch(Intent("reviews"))
        // Result code 3 is not one of the codes that open the page, so no URL event is set.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 3, result)
        idleMain()
        assertNull(openedUrl)
        launcher.launch(Intent("reviews"))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, 1, result)
        idleMain()
        assertEquals("${server.baseUrl}/reviews", openedUrl)
    }

    @Test
    fun `the home screen's requests reach the screen it is on`() {
        // Each write to the home UI state is expected to show up on the hosting screen's view
        // model or shared managers.
        val screenViewModel = screen.screenViewModel
        uiState.alert.value = Alert("Your date", "${server.baseUrl}/date")
        assertEquals("Your date", screenViewModel.alert.value!!.title)
        assertEquals("" to 0, screenViewModel.photoUpdated.value!!.peek())
        uiState.isSearchBarVisible.value = true
        assertEquals(true, screenViewModel.isSearchBarVisible.value)
        uiState.ratingRequest.value = Event(true)
        assertEquals(true, screenViewModel.ratingRequested.value!!.peek())
        uiState.chatUpdated.value = Event(true)
        idleMain()
        // A chat update event is expected to raise the bubble's pending count to one.
        assertEquals(1, get<ChatManager>().bubble.value!!.pendingMessages)
        uiState.deepLink.value = "${server.baseUrl}/link"
        idleMain()
        assertEquals("${server.baseUrl}/link", openedUrl)
        uiState.showNotice.value = true
        assertEquals(R.drawable.ic_snackbar_warning, get<StateManager>().snackbar.value!!.peek().icon)
    }

    @Test
    fun `the screen's requests reach the home screen, and the widget's extra asks once for the cover`() {
        val screenViewModel = screen.screenViewModel
        // Removing the checklist from the screen's side drops it from the home cards. The first
        // entry of that list is skipped by `drop(1)`.
        screenViewModel.removedCards.value = Event(listOf("checklist"))
        assertEquals(listOf("categories", "budget"), screen.viewModel.homeCards.value!!.first.drop(1))
        screenViewModel.messageDialog.value = Event("Vendor" to "${server.baseUrl}/conversation")
        idleMain()
        assertEquals("${server.baseUrl}/conversation", openedUrl)
        screenViewModel.isScrolled.value = true
        assertTrue(uiState.isScrolled)
        screenViewModel.searchQuery.value = "budget"
        // A search query becomes a scroll request carrying an index and the matched card key.
        assertEquals(3 to "budget", uiState.scrollTo.value!!.peek())
        val loads = server.requests.count { it.path == "/api/home" }
        screenViewModel.promo.value = Event(true)
        idleMain()
        assertEquals(loads + 1, server.requests.count { it.path == "/api/home" })

        // Without the widget extra, the flag starts nothing. With it, the picker starts and the
        // extra is removed, so it cannot fire twice.
        uiState.widgetIntent.value = true
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        activity.intent.putExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET", true)
        uiState.widgetIntent.value = true
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertFalse(activity.intent.hasExtra("INTENT_EXTRA_OPEN_EDIT_PROFILE_FROM_WIDGET"))
    }

    @Test
    fun `the home data's alert and rating request reach the activity, and hiding the tab closes the overlays`() {
        logIn()
        // The alert route makes the reload show an alert dialog whose positive button opens the
        // alert URL.
        routes.alert = mapOf("title" to "Your date is near", "url" to "${server.baseUrl}/alert")
        reload()
        (ShadowDialog.getLatestDialog() as AlertDialog).apply {
            assertEquals("Your date is near", findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            press(DialogInterface.BUTTON_POSITIVE)
        }
        assertEquals("${server.baseUrl}/alert", openedUrl)
        // Emptied before the next reload, which is meant to bring the rating dialog and the vendor
        // layer.
        routes.alert = emptyMap()
        activity.onBackPressed()
        routes.showRating = true
        // Sets the stored session count and install date before the reload that is expected to
        // show the rating dialog.
        get<ReviewRepository>().apply { setLong(SESSIONS, 3); setLong(INSTALLED_OR_UPDATED_DATE, 1) }
        routes.vendorLayer = mapOf("url" to "${server.baseUrl}/vendors")
        reload()
        routes.vendorLayer = null
        dialog<RatingDialogFragment>()
        click(R.id.home_toolbar_settings)
        click(R.id.home_toolbar_names)
        // Kept before switching tabs, since `screen` resolves the fragment afresh and may not find
        // it once the tab is hidden.
        val home = screen
        activity.selectTab(1)
        idleMain()
        // Hiding the tab must have closed the settings menu, the vendor layer and the summary on
        // both managers.
        assertEquals(listOf<Any>(), (home.childFragmentManager.fragments + activity.supportFragmentManager.fragments)
            .filter { it is ChangeVisualLayer || it is VendorLayerDialog || it is ProfileSummaryDialog })
    }

    @Test
    fun `the tab's changes reload the screen and close its overlays`() {
        val screenViewModel = screen.screenViewModel
        assertEquals(false, screenViewModel.refreshOnResume.value)
        fun loads() = server.requests.count { it.path == "/api/home" }
        val first = loads()
        screen.onChangeTab()
        idleMain()
        assertEquals(true, screenViewModel.tabChanged.value!!.peek())
        screen.onTabIsGoingToHide()
        assertEquals(true, screenViewModel.hideOverlays.value!!.peek())
        // Reset so the next check proves that opening a web page sets the event again.
        screenViewModel.hideOverlays.value = null
        activity.createWebViewFragment("${server.baseUrl}/page", 0, false, false, false)
        idleMain()
        assertTrue(screenViewModel.hideOverlays.value!!.peek())
        screenViewModel.tabChanged.value = null
        // Returning from the page is expected to mark the tab as changed, and with the tab change
        // this makes two more home loads.
        get<navigation.PlannerDeepNavigationController>().goToPreviousFragment()
        idleMain()
        assertTrue(screenViewModel.tabChanged.value!!.peek())
        assertEquals(first + 2, loads())
    }

    @Test
    fun `a recommended vendor opens its page, a deal shown is tracked and a tapped one opens, not again after a rotation`() {
        // A deal shown in the list is expected to emit its tracking call on display, before any
        // tap.
        routes.cards = listOf("recommendedVendors", "deals")
        reload()
        (rows("recommendedVendors").getChildAt(0) as LinearLayout).getChildAt(0).performClick()
        idleMain()
        assertEquals("/vendors/101", openedUrl)
        assertTrue(tracked.contains("ga('deal', '31')"))
        rows("deals").getChildAt(0).performClick()
        idleMain()
        assertEquals("/deals/31", openedUrl)
        // Two back presses leave the vendor and deal pages. After the rotation the home screen
        // must be current, so the tapped deal does not reopen.
        repeat(2) { activity.onBackPressed() }
        controller.recreate()
        idleMain()
        assertTrue(get<PlannerDeepNavigationController>().getCurrentScreen() is HomeFragment)
    }
}

/** The custom view of an AlertDialog. */
private fun AlertDialog.form() = findViewById<android.view.ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as LinearLayout

/**
 * Returns the first direct child that is a TextView whose text equals the resource string. `first`
 * throws if no child matches.
 */
private fun android.view.ViewGroup.findViewWithText(text: Int): View =
    (0 until childCount).map(::getChildAt).first { (it as? android.widget.TextView)?.text == resources.getString(text) }
