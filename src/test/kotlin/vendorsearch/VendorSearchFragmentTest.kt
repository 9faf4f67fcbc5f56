/*
 * Covers the vendor search layer that the home screen opens. The lazy activity opens the native
 * home screen, open() sets a user id and asks the home view model to show the layer from a given
 * source, and pick() types a query, lays out the result list and taps its first row. This class's
 * @Before runs after AppTest's and replaces its main-thread scheduler with the main looper, so
 * results arrive only when idleMain runs, after the views exist. Tests check the title and the add
 * button, the request path with its category, hiring from a category card, saving a venue from the
 * summary, the empty category and late results.
 */
package vendorsearch

import android.os.Looper
import android.view.View
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import homescreen2.HomeScreenFragment
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import search.SearchInputView
import stubs.server.routes.HomeRoutes
import stubs.server.routes.VendorRoutes
import testing.AppTest
import user.UserProvider
import vendorsearch.VendorSearchScreen.ProfileEditSource

class VendorSearchFragmentTest : AppTest() {

    private val activity by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
            idleMain()
            // The home screen is opened as a native screen before any test reads it.
            it.openNativeScreen("home", null, 0)
            idleMain()
        }
    }
    /**
     * single() throws unless exactly one HomeScreenFragment is attached.
     */
    private val screen get() = activity.supportFragmentManager.fragments.filterIsInstance<HomeScreenFragment>().single()
    /**
     * This turns null once the tagged fragment is removed, which is how the tests see that the
     * layer closed.
     */
    private val search get() = activity.supportFragmentManager.findFragmentByTag("vendor_search_fragment") as VendorSearchFragment?

    @Before
    fun deliverOnMainLooper() {
        // As the home screen's tests: results come on the main looper, after the screens are set up.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    private fun <T : View> view(id: Int): T = search!!.requireView().findViewById(id)!!

    private fun open(source: ProfileEditSource) {
        // The user id is set on the provided user before the layer is shown.
        get<UserProvider>().getUser().userId = "7"
        screen.viewModel.showBehaviorLayer(source)
        idleMain()
    }

    private fun pick(text: String) {
        // Idling after the text change delivers the query's results to the list.
        view<SearchInputView>(R.id.vendor_search_input).setText(text)
        idleMain()
        view<RecyclerView>(R.id.vendor_search_list).run {
            measure(0, 0)
            // The list has no size until it is laid out, and position 0 needs a bound view holder
            // for the tap.
            layout(0, 0, 1000, 2000)
            findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        idleMain()
    }

    @Test
    fun `a category card's search adds the picked vendor as hired and reloads the home screen`() {
        // The card's category id and title are set before opening, and the layer's title shows
        // that title.
        screen.viewModel.uiState.selectedCategoryId.value = "2"
        screen.viewModel.uiState.selectedCategoryTitle.value = "Photographers"
        open(ProfileEditSource.FROM_HOME)
        assertEquals("Photographers", view<TextView>(R.id.vendor_search_title).text.toString())
        assertTrue(view<SearchInputView>(R.id.vendor_search_input).isEnabled)
        // Add stays disabled until a vendor is picked.
        assertFalse(view<View>(R.id.vendor_search_add).isEnabled)
        pick("snap")
        // The query and the card's category go out as search=snap&idCateg=2.
        assertEquals("/api/tools/main/vendors/search?search=snap&idCateg=2", server.requests.last { it.path!!.contains("vendors/search") }.path)
        assertEquals("Snapshot Studio", view<TextView>(R.id.vendor_search_selected).text.toString())
        assertEquals("Snapshot Studio", view<SearchInputView>(R.id.vendor_search_input).text.toString())
        assertTrue(view<View>(R.id.vendor_search_add).isEnabled)

        // Home loads are counted before adding, so exactly one reload can be checked afterwards.
        val loads = server.requests.count { it.path == "/api/home" }
        // Ticking hired before adding records vendor 201 as Hired("2", true).
        view<View>(R.id.vendor_search_hired).performClick()
        view<View>(R.id.vendor_search_add).performClick()
        idleMain()
        assertEquals(VendorRoutes.Hired("2", true), server.routes<VendorRoutes>().hired["201"])
        assertEquals(loads + 1, server.requests.count { it.path == "/api/home" })
        assertNull(search)
        assertFalse(screen.viewModel.uiState.isVendorSearchShown)
    }

    @Test
    fun `from the profile summary the venue's category is searched and the pick saved to the profile`() {
        // With no card category chosen, the summary source searches the profile venue's category,
        // Venues.
        open(ProfileEditSource.FROM_SUMMARY_PROFILE)
        assertEquals("Venues", view<TextView>(R.id.vendor_search_title).text.toString())
        pick("lake")
        // The pick is saved to the server's profile as its venue, with id 102.
        assertEquals("102", server.routes<HomeRoutes>().profile.venue!!.id)
        assertEquals("Lakeside Manor", server.routes<HomeRoutes>().profile.venue!!.name)
        assertNull(search)
    }

    @Test
    fun `without a venue or a card's category the search still runs, in no category`() {
        // With no venue and no card category, idCateg is sent empty.
        server.routes<HomeRoutes>().profile.venue = null
        open(ProfileEditSource.FROM_HOME)
        view<SearchInputView>(R.id.vendor_search_input).setText("snap")
        idleMain()
        assertEquals("/api/tools/main/vendors/search?search=snap&idCateg=", server.requests.last { it.path!!.contains("vendors/search") }.path)
    }

    @Test
    fun `an older search that answers last does not replace the newer one's results`() {
        screen.viewModel.uiState.selectedCategoryId.value = "2"
        open(ProfileEditSource.FROM_HOME)
        val held = mutableListOf<Runnable>()
        // From here, main-thread work is appended to held instead of running, so both searches'
        // results wait.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.from { held += it } }
        view<SearchInputView>(R.id.vendor_search_input).setText("snap")
        view<SearchInputView>(R.id.vendor_search_input).setText("snapx")
        // Reversed order delivers the newer query's answer before the older one, and the assert
        // expects one row after both have run.
        held.reversed().forEach { it.run() }
        idleMain()
        assertEquals(1, view<RecyclerView>(R.id.vendor_search_list).adapter!!.itemCount)
    }
}
