/*
 * Drives the native provider list screens, the inbox and the favourites, through the main
 * activity's tab page, then reads the views of the single ProvidersListFragment. Rows come from
 * forcing a measure and layout on the RecyclerView, so every adapter position has a view holder to
 * read. A row tap is checked through the INITIAL_URL argument of the WebModalFragment it opens.
 * The error test goes offline, then uses server.fail and server.reset to walk the screen from the
 * network error to the other error and then to a loaded list.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.commons.ProvidersListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import stubs.server.routes.VendorRoutes
import testing.AppTest
import testing.tabPage

class ProvidersListsTest : AppTest() {

    /**
     * Lazy, so the activity is built on first use, after any offline switch or route setup the
     * test did, and the main looper is idled so the first page settles.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() } }
    /**
     * single() fails when no list fragment, or more than one, is attached.
     */
    private val screen get() = activity.supportFragmentManager.fragments.filterIsInstance<ProvidersListFragment>().single()
    /**
     * The value is null when no modal is shown, so the tap assertions compare true with null and
     * fail.
     */
    private val modalUrl get() = activity.supportFragmentManager.findFragmentByTag("WebModalFragment")?.requireArguments()?.getString("INITIAL_URL")

    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)!!

    private fun rows(): List<View> = view<RecyclerView>(R.id.providers_list).run {
        // Measuring with zero specs and a 1000 by 2000 layout gives the list room for all rows, so
        // the view holder lookup finds one at every index and the !! does not throw.
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.providers_row_name).text.toString() }

    private fun openInbox() {
        activity.tabPage.openNativeSection("inbox")
        idleMain()
    }

    @Test
    fun `the inbox section lists the conversations under the pending banner, a tap opening one`() {
        openInbox()
        assertEquals(listOf("Rose Garden Hall", "Snapshot Studio"), names())
        assertEquals("Here is our price list", rows()[1].findViewById<TextView>(R.id.providers_row_text).text.toString())
        val banner = view<TextView>(R.id.providers_pending_banner)
        assertEquals(View.VISIBLE to "1 unread conversations", banner.visibility to banner.text.toString())
        rows()[1].performClick()
        idleMain()
        // The second row is conversation 2, so its modal opens that conversation's mailbox URL.
        assertEquals(true, modalUrl?.endsWith("/mailbox/2"))
    }

    @Test
    fun `the page's favourites screen lists the favourite vendors, a tap opening the vendor`() {
        // Vendor 201 is marked favourite before the activity exists, so the first load includes
        // it.
        server.routes<VendorRoutes>().favourites.add("201")
        activity.tabPage.openNativeScreen("favourites", null)
        idleMain()
        assertEquals(listOf("Snapshot Studio"), names())
        rows()[0].performClick()
        idleMain()
        assertEquals(true, modalUrl?.endsWith("/vendors/201"))
    }

    @Test
    fun `with no favourites the favourites screen says so`() {
        activity.tabPage.openNativeScreen("favourites", null)
        idleMain()
        val empty = view<TextView>(R.id.providers_empty)
        assertEquals(View.VISIBLE to "No favourites yet", empty.visibility to empty.text.toString())
    }

    @Test
    fun `a failed load shows its error and the retry, which loads the list again`() {
        // The network is off before the screen loads, so the first load fails with the network
        // message and hides the list and the banner.
        setOnline(false)
        openInbox()
        val error = view<TextView>(R.id.providers_error)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(error, view(R.id.providers_retry), view(R.id.providers_list), view<View>(R.id.providers_pending_banner)).map { it.visibility })
        assertEquals(activity.getString(R.string.connection_error_network), error.text.toString())
        setOnline(true)
        // Back online but with the messages endpoint failing, the retry shows the other error text
        // instead.
        server.fail("/api/directory/messages")
        view<View>(R.id.providers_retry).performClick()
        assertEquals(activity.getString(R.string.connection_error_other), error.text.toString())
        // After reset, the retry loads both conversations and hides the error and retry views.
        server.reset()
        view<View>(R.id.providers_retry).performClick()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(error, view(R.id.providers_retry), view<View>(R.id.providers_list)).map { it.visibility })
        assertEquals(2, names().size)
    }
}
