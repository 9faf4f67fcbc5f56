/*
 * Opens the vendor directory in MainActivity, sets its sector and city, and opens
 * VendorFiltersExpandedFragment over it. It then checks loading, the grouped list, checking items
 * and locations, the city and vendor searches, and how the choices reach the directory's next
 * search. screen and vm find the filters fragment and its view model at each read, so they are
 * only usable after open and until the fragment closes. rows lays out a RecyclerView at a fixed
 * size so every row has a view holder, and row finds one by its title. Checks inspect the server's
 * recorded requests.
 */
package filters

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.geolocation.WebViewFragment
import app.sections.NativeSection
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.jay.widget.StickyHeaders
import com.jay.widget.StickyHeadersLinearLayoutManager
import filtermodel.FilterGroup
import filtermodel.FilterItem
import java.time.Duration
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.launcher.presentation.vendors.filters.expanded.VendorFiltersExpandedFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import testing.AppTest

class FiltersTest : AppTest() {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller each time, so after recreate it is the new activity.
     */
    private val activity get() = controller.get()
    /** The vendor directory the filters open from. */
    private lateinit var directory: VendorsFragment

    /**
     * singleOrNull gives null when no filters fragment is shown, which the tests use to see that
     * it closed. It also gives null when more than one is shown.
     */
    private val screen get() = activity.supportFragmentManager.fragments.filterIsInstance<VendorFiltersExpandedFragment>().singleOrNull()
    /**
     * Throws a NullPointerException when no filters fragment is shown.
     */
    private val vm get() = screen!!.viewModel

    private fun open() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity.openNativeSection(NativeSection.VENDORS)
        directory = get<PlannerDeepNavigationController>().getCurrentScreen() as VendorsFragment
        directory.sectorId = "1"
        // City 11 in region 1. These ids appear in the filters request as id_poblacion and
        // id_region.
        directory.selectCity(Provider.City("11", "Springfield", "1", "Downtown", null))
        directory.showFilters()
        idleMain()
    }

    private fun <T : View> view(id: Int): T = screen!!.requireView().findViewById(id)!!

    /**
     * Advances the main looper clock by one second so timed show and hide animations finish.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun rows(list: RecyclerView): List<View> {
        // Measuring and laying out at 1000 by 5000 pixels makes the list bind its rows, so each
        // position has a view holder. A row beyond that height would fail the !!.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * The first row whose item title or header title equals title. first throws if there is none.
     */
    private fun row(title: String) = rows(view(R.id.filter_groups_list)).first { row ->
        listOf(R.id.filter_item_title, R.id.filter_header_title).any { row.findViewById<TextView>(it)?.text?.toString() == title }
    }

    /**
     * Looked up again on each call, so it reflects the location items as they are now.
     */
    private fun location() = vm.filterGroups.first { it.type == FilterGroup.Type.LOCATION }

    @Test
    fun `the directory's filters open as a list of groups under their headers, tracked`() {
        open()
        // The request carries the directory's sector, city and region, with groupId empty and
        // isBroadSearch 0.
        assertEquals("/api/directory/filters?sectorId=1&groupId=&id_poblacion=11&id_region=1&isBroadSearch=0", server.requests.last().path)
        assertEquals(listOf("CATEGORY", "LOCATION", "PRICE", "CAPACITY", "FAQS"), vm.filterGroups.map { it.type.name })
        val list = view<RecyclerView>(R.id.filter_groups_list)
        assertTrue(list.layoutManager is StickyHeadersLinearLayoutManager<*>)
        // The five headers and their items make 15 rows in all.
        assertEquals(15, list.adapter!!.itemCount)
        // Headers stick and items do not: position 0 is the Category header and position 1 is an
        // item.
        assertEquals(listOf(true, false), listOf(0, 1).map { (list.adapter as StickyHeaders).isStickyHeader(it) })
        assertEquals("Category", rows(list)[0].findViewById<TextView>(R.id.filter_header_title)!!.text.toString())
        assertTrue(row("Venues").findViewById<CheckBox>(R.id.filter_item_check)!!.isChecked)
        assertEquals(View.GONE, view<View>(R.id.loading_view).visibility)
        assertEquals(View.GONE, view<View>(R.id.error_view).visibility)
        // Opening the filters evaluates a tracking call in the analytics web view.
        assertEquals("track('directory')", shadowOf(get<AnalyticsUtils>().trackingWebView).lastEvaluatedJavascript)
    }

    @Test
    fun `a failed load shows the error, and retry loads the filters`() {
        // The filters route fails before open, so the first load fails.
        server.fail("/api/directory/filters")
        open()
        assertEquals(View.VISIBLE, view<View>(R.id.error_view).visibility)
        assertEquals(View.GONE, view<View>(R.id.loading_view).visibility)
        // After reset the route answers again, and retry loads all five groups.
        server.reset()
        view<View>(R.id.error_retry).performClick()
        idleMain()
        assertEquals(View.GONE, view<View>(R.id.error_view).visibility)
        assertEquals(5, vm.filterGroups.size)
    }

    @Test
    fun `checked facets and the one chosen location reach the directory, which reloads with them`() {
        open()
        val price = row("Up to 5000")
        price.performClick()
        idleMain()
        assertTrue(price.findViewById<CheckBox>(R.id.filter_item_check)!!.isChecked)
        // A checked item's title turns bold.
        assertEquals(Typeface.BOLD, price.findViewById<TextView>(R.id.filter_item_title)!!.typeface.style)
        row("Parking").performClick()
        // A second tap on Parking unchecks it again.
        row("Parking").performClick()
        idleMain()
        assertFalse(row("Parking").findViewById<CheckBox>(R.id.filter_item_check)!!.isChecked)

        // Group 2 is PRICE, and its item 2 clicked through the view model posts "Over 5000" into
        // selectedLocation, read with peek.
        vm.onItemClicked(vm.filterGroups[2].items[2])
        assertEquals("Over 5000", vm.selectedLocation.value!!.peek())
        val groups = location()
        // A location item is checked by hand so the tap below can show that only one location
        // stays checked.
        groups.items[2].checked = true
        row("Springfield").performClick()
        idleMain()
        // Tapping Springfield checks it and unchecks the others, so at most one location is
        // checked.
        assertEquals(listOf(false, true, false), groups.items.map { it.checked })
        // The map has the sector and the checked price only. Unchecked Parking is absent, and the
        // location goes out as id_poblacion rather than as an entry here.
        assertEquals(mapOf("id_sector" to "1", "popularPriceRange" to setOf("Up to 5000")), directory.getFilters())
        // Choosing a location also closes the filters.
        assertNull(screen)
        val request = server.requests.last { it.path!!.startsWith("/api/directory/search") }.requestUrl!!
        // A set goes out as repeated popularPriceRange[] parameters.
        assertEquals(listOf("Up to 5000"), request.queryParameterValues("popularPriceRange[]"))
        assertEquals("11", request.queryParameter("id_poblacion"))
        // The reloaded directory lists the vendors its search returned.
        assertEquals(listOf("Rose Garden Hall"), (0 until directory.getVendorCount()).map { directory.getVendor(it)!!.name })
        assertEquals(View.VISIBLE, directory.requireView().findViewById<View>(R.id.vendors_list).visibility)
    }

    @Test
    fun `the location chosen in the filters is kept, as the selector's city is, for the directory made next`() {
        open()
        row("Shelbyville").performClick()
        idleMain()
        activity.openNativeSection(NativeSection.HOME)
        activity.openNativeSection(NativeSection.VENDORS)
        idleMain()
        val again = get<PlannerDeepNavigationController>().getCurrentScreen() as VendorsFragment
        // The next VendorsFragment shows the location chosen before leaving the section as its
        // city.
        assertEquals("Shelbyville", again.requireView().findViewById<TextView>(R.id.vendors_city).text.toString())
    }

    @Test
    fun `the location's city search lists the cities found, none is an error, one letter resets`() {
        open()
        // The location header row holds the city search input.
        val input = row("Location").findViewById<TextView>(R.id.filter_city_input)!!
        assertEquals(View.VISIBLE, input.visibility)
        input.text = "spring"
        idleMain()
        // idUser is sent empty.
        assertEquals("/api/directory/filters/cities?searchText=spring&idUser=", server.requests.last().path)
        // Results replace the location items with the header and one CITIES_RESULT row, named
        // district first and then city.
        assertEquals(listOf(FilterItem.Kind.HEADER, FilterItem.Kind.CITIES_RESULT), location().items.map { it.kind })
        assertEquals("Downtown, Springfield", location().items[1].name)
        assertFalse(vm.cityError.value!!)
        assertFalse(vm.cityLoading.value!!)

        input.text = "zzz"
        idleMain()
        // A search that finds no city sets cityError and leaves only the header.
        assertTrue(vm.cityError.value!!)
        assertEquals(1, location().items.size)
        input.text = "s"
        // A single letter resets the list at once, with no idle needed.
        assertEquals(1, location().items.size)

        input.text = "shelby"
        idleMain()
        row("Shelbyville").performClick()
        idleMain()
        // The location chosen replaces the directory's city (Springfield): its label and its request.
        assertEquals("Shelbyville", directory.requireView().findViewById<TextView>(R.id.vendors_city).text.toString())
        val request = server.requests.last { it.path!!.startsWith("/api/directory/search") }.requestUrl!!
        // Shelbyville's id, 12, replaces 11 as id_poblacion, and no location parameter is sent.
        assertEquals(listOf("12", null), listOf(request.queryParameter("id_poblacion"), request.queryParameter("location")))
        assertEquals(listOf("Lakeside Manor"), (0 until directory.getVendorCount()).map { directory.getVendor(it)!!.name })
    }

    @Test
    fun `the vendor search shows, finds vendors by name, opens one, clears and hides`() {
        open()
        val container = view<View>(R.id.search_container)
        view<View>(R.id.search_vendor).performClick()
        settle()
        assertEquals(View.VISIBLE, container.visibility)
        // After settle the search panel is visible and fully opaque.
        assertEquals(1f, container.alpha)
        val input = view<TextView>(R.id.search_input)
        input.text = "rose"
        idleMain()
        // The vendor search sends the input as txtStrSearch.
        assertEquals("/api/directory/search?txtStrSearch=rose", server.requests.last().path)
        val results = rows(view(R.id.search_results_list))
        assertEquals("Rose Garden Hall", results.single().findViewById<TextView>(R.id.filter_vendor_name)!!.text.toString())
        results.single().performClick()
        idleMain()
        val page = get<PlannerDeepNavigationController>().getCurrentScreen() as WebViewFragment
        // Tapping a result opens a WebViewFragment at that vendor's page, /vendors/101.
        assertEquals("${server.baseUrl}/vendors/101", shadowOf(page.webView!!).lastLoadedUrl)

        input.text = "zzz"
        idleMain()
        // A search that finds no vendor sets vendorError and empties vendors.
        assertTrue(vm.vendorError.value!!)
        assertTrue(vm.vendors.isEmpty())
        view<View>(R.id.search_clear).performClick()
        idleMain()
        assertEquals("", input.text.toString())
        // Clear empties the input and resets the error.
        assertFalse(vm.vendorError.value!!)

        view<View>(R.id.search_back).performClick()
        settle()
        // Back hides the panel once its animation has run.
        assertEquals(View.GONE, container.visibility)
        assertEquals(false, vm.calendarLoading.value)
    }

    @Test
    fun `a checked filter leaves no view in the view model, and the filters made again after a rotation load with the directory's parameters`() {
        open()
        row("Up to 5000").performClick()
        idleMain()
        // checkedItem holds nothing once the click has been handled.
        assertNull(vm.checkedItem.value)
        // recreate rebuilds the activity as a rotation does. The filters made again load with the
        // same directory parameters.
        controller.recreate()
        idleMain()
        assertEquals("/api/directory/filters?sectorId=1&groupId=&id_poblacion=11&id_region=1&isBroadSearch=0", server.requests.last { it.path!!.startsWith("/api/directory/filters?") }.path)
    }

    @Test
    fun `an older vendor search answering last is dropped, and a city search answering after a reload changes nothing`() {
        open()
        val held = mutableListOf<Runnable>()
        // Main-thread work is collected in held instead of run, so answers can be delivered in any
        // order.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.from { held += it } }
        view<TextView>(R.id.search_input).text = "rose"
        view<TextView>(R.id.search_input).text = "lake"
        row("Location").findViewById<TextView>(R.id.filter_city_input)!!.text = "spring"
        // Main-thread work runs at once again, so the retry's reload completes before any held
        // answer.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        vm.onRetry()
        // Held answers run newest first, so the city search answers after the reload and the rose
        // search after lake.
        held.reversed().forEach { it.run() }
        // Only the latest vendor search's result is kept.
        assertEquals(listOf("Lakeside Manor"), vm.vendors.map { it.name })
        // The location group keeps the three items the reload gave it, despite the late city
        // answer.
        assertEquals(3, location().items.size)
    }
}
