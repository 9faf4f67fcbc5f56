/*
 * Exercises ProvidersSearchFragment inside the running app, reached as a user reaches it. The
 * first tab's web page calls openNativeSection through its JavaScript interface, then the vendors
 * section's search button opens the search. The helpers type into the InstantAutoComplete box and
 * pick a suggestion through the box's own completion, returning whatever screen
 * PlannerDeepNavigationController then shows. Tests that open a page go back with
 * goToPreviousFragment and type again, so each step starts from the search screen. Failure and
 * recovery come from server.fail and server.reset on the suggest endpoint.
 */
package providers

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.geolocation.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import fragments.WebPageScreen
import navigation.PlannerDeepNavigationController
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.favorites.FavouritesFragment
import net.wellavik.launcher.presentation.screens.providers.search.ProvidersSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class ProvidersSearchFragmentTest : AppTest() {

    /** The app, its first tab's page opening the vendors section, whose search button opens the search. */
    private val search by lazy {
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        // The first tab's current screen must be a WebViewFragment whose webView is set, or the
        // cast and the !! fail.
        val page = (tabs.getCurrentScreen() as WebViewFragment).webView!!
        (shadowOf(page).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener).openNativeSection("vendors")
        idleMain()
        tabs.getCurrentScreen()!!.requireView().findViewById<View>(R.id.vendors_search).performClick()
        // The cast fails the test at once if the button opened some other screen.
        tabs.getCurrentScreen() as ProvidersSearchFragment
    }
    /**
     * A getter, so each access fetches the controller from Koin.
     */
    private val tabs get() = get<PlannerDeepNavigationController>()

    private fun <T : View> view(id: Int): T = search.requireView().findViewById(id)!!

    /** Taps the box and types [text]. */
    private fun type(text: String) {
        view<InstantAutoComplete>(R.id.search_box).run {
            // Focus comes first, so the box is focused when its text changes, as when a user
            // types.
            requestFocus()
            setText(text)
        }
        idleMain()
    }

    /** Picks the suggestion at [position] from the box's list and returns the screen it opened. */
    private fun pick(position: Int): Any {
        view<InstantAutoComplete>(R.id.search_box).run {
            // Checking the popup first makes a missing suggestion list fail here, not inside the
            // completion.
            assertTrue(isPopupShowing)
            // Setting listSelection and then calling performCompletion picks that row through the
            // box's own item handling.
            listSelection = position
            performCompletion()
        }
        idleMain()
        return tabs.getCurrentScreen()!!
    }

    @Test
    fun `typed text lists the suggestions, a category opens its directory, a vendor its page, the search key the broad search`() {
        assertEquals("Search vendors", view<TextView>(R.id.search_title).text.toString())
        type("cat")
        // For "cat" the server returns one vendor and then one category, so index 0 is the vendor
        // and index 1 is the category.
        assertEquals(listOf("Golden Plate Catering", "Caterers"), search.getSearchSuggestions()!!.map { it.text })

        // The Caterers category opens the directory URL with an empty group and sector 3.
        assertEquals("${server.baseUrl}/vendors.php?group=&sector=3", (pick(1) as WebPageScreen).url)
        tabs.goToPreviousFragment()
        type("cat")
        assertEquals("${server.baseUrl}/vendors/301", shadowOf((pick(0) as WebViewFragment).webView!!).lastLoadedUrl)
        tabs.goToPreviousFragment()

        type("cat")
        // The IME search action turns the box's text into the q parameter of the broad search.
        view<InstantAutoComplete>(R.id.search_box).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("${server.baseUrl}/vendors.php?q=cat", (tabs.getCurrentScreen() as WebPageScreen).url)
        tabs.goToPreviousFragment()
        type("nothing like it")
        // Text with no matches shows the empty view.
        assertEquals(View.VISIBLE, view<View>(R.id.search_empty).visibility)

        view<View>(R.id.search_favourites).performClick()
        assertTrue(tabs.getCurrentScreen() is FavouritesFragment)
    }

    @Test
    fun `back over a picked category's directory page returns to the search`() {
        type("cat")
        assertTrue(pick(1) is WebPageScreen)
        // The system back press on the directory page must land on the search again.
        search.requireActivity().onBackPressed()
        idleMain()
        assertTrue(tabs.getCurrentScreen() is ProvidersSearchFragment)
    }

    @Test
    fun `failed suggestions show the error, and retry asks again`() {
        server.fail("/api/directory/suggest")
        type("cat")
        // The error text is checked on the search screen right after typing, once the main looper
        // has been idled.
        assertEquals("The suggestions could not be loaded.", view<TextView>(R.id.search_error_text).text.toString())
        assertEquals(View.VISIBLE, view<View>(R.id.search_retry).visibility)

        server.reset()
        view<View>(R.id.search_retry).performClick()
        idleMain()
        assertEquals(View.GONE, view<View>(R.id.search_error).visibility)
        // The retry asks again for "cat", so both of its suggestions come back.
        assertEquals(2, search.getSearchSuggestions()!!.size)
    }
}
