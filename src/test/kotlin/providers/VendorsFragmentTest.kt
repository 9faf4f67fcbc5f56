/*
 * Drives the vendors section of MainActivity through the app's real wiring. A lazily built
 * activity opens the section by calling the page's JavaScript bridge. Each test then reads views
 * from the VendorsFragment that the navigation controller reports as current. The helpers lay the
 * vendor list out by hand so every adapter position has a view holder, and names() turns those
 * rows into the shown names. Each step that starts server work is followed by idleMain, so queued
 * main-looper work has run before the asserts.
 */
package providers

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.geolocation.GeoLocationController
import app.geolocation.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.VendorRoutes
import testing.AppTest

class VendorsFragmentTest : AppTest() {

    /** The app, its first tab's page asking for the vendors section. */
    private val activity by lazy {
        // setup() takes the activity through create, start and resume; idleMain then lets the
        // first tab's page finish loading before its bridge is used.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            idleMain()
            // The cast throws if the current screen is not a WebViewFragment, and webView!! throws
            // if the page has no web view yet.
            val page = (get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment).webView!!
            (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener).openNativeSection("vendors")
            // Idling here commits the navigation to VendorsFragment, so screen can cast without
            // failing.
            idleMain()
        }
    }
    /**
     * Reading activity first forces the lazy launch, so any test that touches tabs or screen
     * starts the app before asking the controller.
     */
    private val tabs get() = activity.let { get<PlannerDeepNavigationController>() }
    /**
     * This holds only while the vendors section is current: after a row opens a vendor page, the
     * current screen is a WebViewFragment and the test reads it through tabs instead.
     */
    private val screen get() = tabs.getCurrentScreen() as VendorsFragment

    /**
     * The !! makes a missing id fail at the lookup rather than at a later assert.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)!!

    /**
     * Under Robolectric the list has no size until it is measured and laid out, so no child views
     * are bound.
     */
    private fun rows(): List<View> = view<RecyclerView>(R.id.vendors_list).run {
        measure(0, 0)
        // findViewHolderForAdapterPosition returns null for positions that were not laid out, so
        // all rows must fit in the 5000 px height or the !! below throws.
        layout(0, 0, 1000, 5000)
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Rows are read again on each call, because a reload can rebind or replace the item views.
     */
    private fun names() = rows().map { it.findViewById<TextView>(R.id.vendors_item_name).text.toString() }

    @Test
    fun `the page's vendors section lists the directory, a picked city narrows it, a heart saves a vendor`() {
        assertEquals(1, tabs.getCurrentTabIndex())
        // The order is the server's order for the unfiltered directory.
        assertEquals(listOf("Rose Garden Hall", "Lakeside Manor", "Snapshot Studio", "Golden Plate Catering"), names())
        assertEquals("Vendors", view<TextView>(R.id.vendors_title).text.toString())
        assertEquals("All cities", view<TextView>(R.id.vendors_city).text.toString())
        assertEquals("/vendors/deals", screen.getBanner()!!.url)
        assertEquals(View.VISIBLE, view<View>(R.id.vendors_banner).visibility)
        // The spotlight's first child is expected to be a TextView holding the first listed
        // vendor's name.
        assertEquals("Rose Garden Hall", (view<LinearLayout>(R.id.vendors_spotlight).getChildAt(0) as TextView).text.toString())

        // Tapping the city label opens the selector; typing "shelby" starts a lookup whose results
        // fill vendors_city_list only after the idle.
        view<View>(R.id.vendors_city).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.vendors_city_selector).visibility)
        view<TextView>(R.id.vendors_city_input).text = "shelby"
        idleMain()
        view<LinearLayout>(R.id.vendors_city_list).getChildAt(0).performClick()
        idleMain()
        // The picked city's townId, "12", is sent as the id_poblacion query parameter on the
        // reload.
        assertEquals("12", server.requests.last().requestUrl!!.queryParameter("id_poblacion"))
        assertEquals(listOf("Lakeside Manor", "Golden Plate Catering"), names())
        assertEquals("Shelbyville", view<TextView>(R.id.vendors_city).text.toString())
        assertEquals(View.GONE, view<View>(R.id.vendors_city_selector).visibility)
        // The pick is also stored in GeoLocationController as the last selected city.
        assertEquals("12", get<GeoLocationController>().getLastSelectedCity()!!.townId)

        // Row 0 of the narrowed list is Lakeside Manor, whose id "102" is what the server records
        // as a favourite.
        rows()[0].findViewById<CheckBox>(R.id.vendors_item_favourite).performClick()
        idleMain()
        assertEquals(setOf("102"), server.routes<VendorRoutes>().favourites)
        assertTrue(rows()[0].findViewById<CheckBox>(R.id.vendors_item_favourite).isChecked)
        assertTrue(screen.isFavourite)
        // Tapping Golden Plate Catering opens its page in a web screen at the server's
        // /vendors/301.
        rows()[1].performClick()
        idleMain()
        assertEquals("${server.baseUrl}/vendors/301", shadowOf((tabs.getCurrentScreen() as WebViewFragment).webView!!).lastLoadedUrl)
    }

    @Test
    fun `hearts show the server's favourites and a tap removes one, back closes the expanded filters first`() {
        // The favourite is added before the lazy activity is built on the next line, so the first
        // load already shows Rose Garden Hall's heart as checked.
        server.routes<VendorRoutes>().favourites.add("101")
        val heart = rows()[0].findViewById<CheckBox>(R.id.vendors_item_favourite)
        assertTrue(heart.isChecked)
        heart.performClick()
        idleMain()
        assertEquals(emptySet<String>(), server.routes<VendorRoutes>().favourites)
        assertFalse(rows()[0].findViewById<CheckBox>(R.id.vendors_item_favourite).isChecked)

        view<View>(R.id.vendors_filters).performClick()
        idleMain()
        // With the filters expanded, back only collapses them: no back-stack entry is popped and
        // the vendors screen stays visible.
        activity.onBackPressed()
        idleMain()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(screen.isVisible)
    }

    @Test
    fun `a failed load shows the error, offline says so, and retry loads the list`() {
        // The failure is set before the lazy activity is created, so the very first directory
        // search fails.
        server.fail("/api/directory/search")
        assertEquals(View.VISIBLE, view<View>(R.id.vendors_error).visibility)
        assertEquals("The vendors could not be loaded.", view<TextView>(R.id.vendors_error_text).text.toString())
        assertEquals(View.GONE, view<View>(R.id.vendors_list).visibility)
        // Offline, a retry shows the no-connection text instead of the load error.
        setOnline(false)
        view<View>(R.id.vendors_retry).performClick()
        assertEquals("No internet connection.", view<TextView>(R.id.vendors_error_text).text.toString())

        setOnline(true)
        // reset clears the set failure, so this retry loads all four vendors and hides both the
        // error and the loading views.
        server.reset()
        view<View>(R.id.vendors_retry).performClick()
        idleMain()
        assertEquals(View.GONE, view<View>(R.id.vendors_error).visibility)
        assertEquals(View.GONE, view<View>(R.id.vendors_loading).visibility)
        assertEquals(4, names().size)
    }
}
