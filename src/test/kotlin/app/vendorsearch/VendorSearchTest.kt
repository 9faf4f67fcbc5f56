/*
 * Drives the category vendor search dialog inside a real MainActivity under Robolectric, checking
 * the delayed search as the user types, picking a vendor, saving it as hired, the add-by-name
 * link, and the category and close buttons. Before each test the computation scheduler is swapped
 * for a TestScheduler, so the test moves the search delay itself with advanceTimeBy and then runs
 * what that posts with idleMain. The fragment and its view model are looked up by tag on every
 * access, so they follow whichever activity is current and turn null once the dialog is dismissed.
 * Assertions read the views, the view model's LiveData, and the requests and routes the server
 * recorded.
 */
package app.vendorsearch

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.vendorsearch.viewmodel.VendorSearchViewModelImpl
import checklist.screen.ChecklistScreens
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import search.SearchInputView
import stubs.server.routes.VendorRoutes
import testing.AppTest

class VendorSearchTest : AppTest() {

    /**
     * Handed out as the computation scheduler; its clock only moves when a test advances it, so
     * 399 ms and 400 ms can be told apart.
     */
    private val time = TestScheduler()
    private lateinit var activity: MainActivity
    /**
     * Looked up on each access and null once the dialog is dismissed, which the tests check with
     * assertNull(search); vm then throws on search!!, so read it only while the dialog shows.
     */
    private val search get() = activity.supportFragmentManager.findFragmentByTag(TAG) as CategoryVendorSearchFragment?
    private val vm get() = search!!.getViewModel<VendorSearchViewModelImpl>()

    @Before
    fun debounceOnTestTime() {
        // Runs in @Before so the handler is in place before any activity or fragment starts a
        // timer on the computation scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { time }
    }

    private fun open() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Category id 1 and the path /vendors/category-1 come back later in the expected search
        // query and in the modal URLs.
        CategoryVendorSearchFragment.newInstance(VendorCategory(1, "Venue", "ic_1", "/vendors/category-1")).show(activity.supportFragmentManager, TAG)
        // Commits the DialogFragment transaction so requireView() works in view().
        idleMain()
    }

    /**
     * A missing id throws here on !! instead of returning null to the test.
     */
    private fun <T : View> view(id: Int): T = search!!.requireView().findViewById(id)!!

    private fun type(text: String) {
        view<SearchInputView>(R.id.vendor_search_input).setText(text)
        // 400 ms is the least that starts a search: the first test shows no request after 399 ms.
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        idleMain()
    }

    private fun row(position: Int): View = view<RecyclerView>(R.id.vendor_search_list).run {
        // A zero MeasureSpec is UNSPECIFIED, and the list needs a real layout pass before it has
        // view holders; without it findViewHolderForAdapterPosition returns null and !! throws.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Null when no WebModalFragment was opened, which the refused-vendor test relies on.
     */
    private val modalUrl get() = activity.supportFragmentManager.findFragmentByTag("WebModalFragment")?.requireArguments()?.getString("INITIAL_URL")

    @Test
    fun `a completed task offers its category's vendors, found by name as the user types`() {
        // Opens the checklist screen instead of calling open(); completing task 1 is what brings
        // up the vendor search for the Venue category.
        val checklist = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra(ChecklistScreens.EXTRA_SCREEN, ChecklistScreens.CHECKLIST)).setup().get()
        idleMain()
        checklist.getViewModel<checklist.viewmodel.TaskChecklistViewModel>().setTaskCompleted(1, true)
        idleMain()
        // The search and vm getters read this activity's fragment manager from here on.
        activity = checklist
        assertEquals("Venue", view<TextView>(R.id.vendor_search_title).text.toString())
        assertEquals(View.GONE, view<View>(R.id.vendor_search_clear).visibility)

        view<SearchInputView>(R.id.vendor_search_input).setText("la")
        time.advanceTimeBy(399, TimeUnit.MILLISECONDS)
        // After 399 ms of the "la" delay, no search request has gone out.
        assertTrue(server.requests.none { it.path!!.startsWith("/api/tools/main/vendors/search") })
        // Replacing the text before the delay ends yields one request, for "lake" only, with the
        // category id added as idCateg.
        type("lake")
        assertEquals("/api/tools/main/vendors/search?search=lake&idCateg=1", server.requests.last().path)
        // The trailing empty-named item is the row that, as the unlisted-vendor test shows, opens
        // the add-by-name page.
        assertEquals(listOf("Lakeside Manor", ""), vm.vendorItems.value!!.map { it.name })
        assertEquals("Shelbyville", (row(0) as android.view.ViewGroup).findViewById<TextView>(R.id.vendor_search_item_location)!!.text.toString())
        assertFalse(vm.searchInProgress.value!!)
        assertEquals(View.VISIBLE, view<View>(R.id.vendor_search_clear).visibility)
        assertEquals(View.GONE, view<View>(R.id.vendor_search_empty).visibility)

        // Failing the search route shows the empty view but keeps the last results in the view
        // model.
        server.fail("/api/tools/main/vendors/search")
        type("lakes")
        assertEquals(View.VISIBLE, view<View>(R.id.vendor_search_empty).visibility)
        assertEquals(listOf("Lakeside Manor", ""), vm.vendorItems.value!!.map { it.name })
        view<View>(R.id.vendor_search_clear).performClick()
        // The clear click empties the field; the delay is run so its effects settle before the
        // clear button is checked.
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, view<View>(R.id.vendor_search_clear).visibility)
    }

    @Test
    fun `a picked vendor fills the field without a search and is saved as hired or not`() {
        open()
        type("o")
        // Request count before the pick, used at the end to prove that filling the field with the
        // vendor's name started no search.
        val searches = server.requests.size
        row(0).performClick()
        // Lets any delayed search the filled field could start fire before counting requests.
        time.advanceTimeBy(400, TimeUnit.MILLISECONDS)
        idleMain()
        assertEquals("Rose Garden Hall", view<TextView>(R.id.vendor_search_selected).text.toString())
        assertEquals("Rose Garden Hall", view<SearchInputView>(R.id.vendor_search_input).text.toString())
        assertTrue(vm.vendorSelectedState.value!!)
        assertEquals(View.GONE, view<View>(R.id.vendor_search_clear).visibility)
        assertEquals(searches, server.requests.size)

        // The hired switch starts on; one click turns it off, so the vendor is stored with hired
        // false under category "1".
        assertTrue(view<SwitchCompat>(R.id.vendor_search_hired).isChecked)
        view<View>(R.id.vendor_search_hired).performClick()
        view<View>(R.id.vendor_search_add).performClick()
        idleMain()
        assertEquals(VendorRoutes.Hired("1", false), server.routes<VendorRoutes>().hired["101"])
        // After adding, the vendor's page (id 101) opens in a web modal and the search dialog is
        // dismissed.
        assertTrue(modalUrl!!.endsWith("/vendors/101"))
        assertNull(search)
    }

    @Test
    fun `a vendor the server refuses keeps the screen open`() {
        open()
        // An id of 999 is refused by the server, so nothing is recorded as hired.
        vm.selectVendor(net.wellavik.planner.features.vendor_search.models.SearchVendorItem("999", "Nobody", null))
        vm.addVendor()
        idleMain()
        assertTrue(server.routes<VendorRoutes>().hired.isEmpty())
        assertNull(modalUrl)
        assertTrue(search!!.isAdded)
    }

    @Test
    fun `an unlisted vendor is added by name through the search's link`() {
        open()
        type("Bob's Band")
        assertEquals(listOf(""), vm.vendorItems.value!!.map { it.name })
        row(0).performClick()
        idleMain()
        // The space in the name is encoded as %20 while the apostrophe is kept; the path is
        // compared without the server's base URL.
        assertEquals("/vendors/add?idCateg=1&name=Bob's%20Band", modalUrl!!.substringAfter(server.baseUrl))
        assertNull(search)
    }

    @Test
    fun `the category's page opens and closes the screen, close dismisses it`() {
        open()
        view<View>(R.id.vendor_search_category).performClick()
        idleMain()
        assertTrue(modalUrl!!.endsWith("/vendors/category-1"))
        assertNull(search)

        // The dialog was dismissed by the category link, so it is shown again before testing
        // close.
        open()
        view<View>(R.id.vendor_search_close).performClick()
        idleMain()
        assertNull(search)
    }

    private companion object {
        /**
         * Used both to show the fragment and to find it again.
         */
        const val TAG = "vendor_search"
    }
}
