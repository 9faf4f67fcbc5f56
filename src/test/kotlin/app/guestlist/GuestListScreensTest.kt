/*
 * Robolectric tests of the native guest list screens against a stub server whose GuestRoutes hold
 * events, lists, tables, guests and sent messages in memory. A test either launches a screen
 * directly or opens it from the web page's bridge, then acts on it through the visible labels. It
 * checks both what is shown and what the routes recorded or the server received. Some tests
 * resolve view models from Koin and drive them directly, and several of them rotate the activity
 * to check that state and navigation survive a configuration change.
 */
package app.guestlist

import android.os.Looper
import android.webkit.WebView
import app.guestlist.host.EventDetailScreen
import app.guestlist.host.GuestListScreen
import app.guestlist.host.GuestListsScreen
import app.guestlist.host.GuestScreens
import app.guestlist.host.InviteToScreen
import app.guestlist.host.MoveTableScreen
import app.guestlist.host.RequestMessageScreen
import app.guestlist.host.TableFormScreen
import app.guestlist.viewmodel.InviteToViewModel
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import guestlist.eventdetail.GuestListViewModel
import guestlist.movetable.MoveTableViewModel
import io.reactivex.rxjava3.observers.TestObserver
import movetablemodel.MoveTableErrors
import movetablemodel.MoveTableInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import stubs.server.routes.GuestRoutes

class GuestListScreensTest : GuestScreenTest() {

    /**
     * Read afresh on each access, so edits made in a test and the state the screens change are the
     * same objects.
     */
    private val routes get() = server.routes<GuestRoutes>()

    @Test
    fun `an event's lists load, one is deleted and the rest reload, a failed load is retried`() {
        // The first load answers 500, so the screen must show its error before any list is seen.
        server.fail("/api/tools/guestlist/event/1/lists", 500)
        launch(GuestListsScreen.create(1))
        assertTrue("Something went wrong" in texts())
        // Clearing the failure and adding a second list on the server shows that Retry fetches
        // again instead of reusing old data.
        server.reset()
        routes.events.getValue(1).lists += GuestRoutes.Named(7, "B list")
        click("Retry")
        // Each list row is followed by its own Delete button.
        assertEquals(listOf("A list", "Delete", "B list", "Delete"), texts())
        click("Delete")
        // After deleting, only B list is left on the server, so the first row's Delete was the one
        // clicked.
        assertEquals(listOf("B list"), routes.events.getValue(1).lists.map { it.name })
        assertEquals(listOf("B list", "Delete"), texts())
    }

    @Test
    fun `the pickers mark the guest's menu and list and hand the choice back`() {
        // With true, the picker shows menus and marks the guest's current menu, Fish, with a
        // check.
        val screen = launch(InviteToScreen.create(true, 1, 2))
        assertEquals(listOf("Meat", "✓ Fish"), texts())
        var chosen = -1
        // The choice comes back as a fragment result; the id is read from the bundle under
        // InviteToScreen.ID.
        screen.parentFragmentManager.setFragmentResultListener(InviteToScreen.RESULT, activity) { _, result -> chosen = result.getInt(InviteToScreen.ID) }
        click("Meat")
        // Meat is the menu with id 1.
        assertEquals(1, chosen)
        // With false, the same picker shows the event's lists; passing no guest marks none of
        // them.
        launch(InviteToScreen.create(false, 1, null))
        assertEquals(listOf("A list"), texts())
        // The list endpoint fails before a list is clicked, so the next launch of the picker shows
        // the error and Retry.
        server.fail("/api/tools/guestlist/event/1/lists", 500)
        click("A list")
        launch(InviteToScreen.create(false, 1, null))
        assertEquals(listOf("Something went wrong", "Retry"), texts())

        val menus = GlobalContext.get().get<InviteToViewModel>()
        // With no ids given, loading the menus yields an Error state instead of a list.
        menus.loadFormMenus(null, null)
        assertTrue(menus.liveData.value!!.peek() is ViewState.Error)
    }

    @Test
    fun `a table is validated, added, edited and deleted`() {
        launch(TableFormScreen.create(1, null, null))
        type("Table name", "T1")
        click("Save")
        // Two characters, as in "T1", fall short of the minimum of three, so nothing is saved.
        assertTrue("The name needs at least 3 characters" in texts())
        type("Table name", "Head table")
        click("square")
        click("Save")
        val added = routes.events.getValue(1).tables.last()
        // No seat count was typed, yet the square table is saved with 8 seats.
        assertEquals(listOf("Head table", "square", 8), listOf(added.name, added.type, added.size))

        // Table 1 already seats one guest, so a seat count of 0 is rejected with a message that
        // names both numbers.
        launch(TableFormScreen.create(1, 1, 1))
        type("Seats", "0")
        click("Save")
        assertTrue("1 guests don't fit in 0 seats" in texts())
        type("Seats", "10")
        click("Save")
        // Only the size changes on edit; the table keeps its round type.
        assertEquals(listOf(10, "round"), routes.events.getValue(1).tables.first().let { listOf(it.size, it.type) })
        launch(TableFormScreen.create(1, 1, 1))
        click("Delete")
        assertFalse(routes.events.getValue(1).tables.any { it.id == 1 })
    }

    @Test
    fun `the page opens the guest list, which shows its tabs, onboarding once, tracks, quick-adds and moves guests`() {
        openFromPage { openNativeSection("guests") }
        // The tab labels are the only all-caps texts longer than three characters, which separates
        // them from other labels.
        assertEquals(listOf("GROUPS", "ATTENDANCE", "MENU", "SEATING_CHART"), texts().filter { it.uppercase() == it && it.length > 3 })
        assertTrue("Sort your guests into groups, menus and tables" in texts())
        // Opening the list stores a visited flag in preferences, so the onboarding text shows only
        // once.
        assertTrue(GlobalContext.get().get<PreferencesProvider>().getBoolean("Flags", "guest_list_visited_"))
        val tracker = shadowOf(GlobalContext.get().get<AnalyticsUtils>().trackingWebView as WebView)
        // Opening the screen sends its page view through the tracking WebView.
        assertEquals("ga_trackPage('guestlist');", tracker.lastEvaluatedJavascript)

        view("Ben").performClick()
        view("Move checked guests here").performClick()
        idleMain()
        // Checking Ben, guest 2, and moving the checked guests into the first group sets that
        // guest's group to 1 on the server.
        assertEquals(1, routes.guests.getValue(2).groupId)
        // The onboarding text is gone once the guests have been moved.
        assertFalse("Sort your guests into groups, menus and tables" in texts())

        type("Guest name", "Zoe")
        view("Add").performClick()
        idleMain()
        assertTrue("Zoe added" in texts() && "Zoe" in texts())
        click("ATTENDANCE")
        assertTrue("ATTENDING (1)" in texts())
        view("Wedding").performClick()
        // Only the next task runs, so the click's tracking script can be seen before the event
        // screen replaces the list.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals("ga_trackEventAll('PlanningToolsAuthed', 'a-click', 'Wedding', 1, 0);", tracker.lastEvaluatedJavascript)
        idleMain()
        assertTrue(activity.supportFragmentManager.fragments.last() is EventDetailScreen)
    }

    @Test
    fun `the email check gates the RSVP request, and a table tab needs showTableTab`() {
        // With the email unconfirmed, asking for guests' details shows the gate instead of the
        // request options.
        routes.emailConfirmed = false
        launch(GuestScreens.guestList())
        click("Ask guests for their details")
        assertTrue("Confirm your email to message your guests" in texts())
        routes.emailConfirmed = true
        click("Ask guests for their details")
        assertTrue(texts().any { it.startsWith("Link the public page") })

        // Built with these four parameters, the view model's tabs leave out SEATING_CHART once
        // guests are fetched.
        val noTables = GlobalContext.get().get<GuestListViewModel> { parametersOf("x", false, true, false) }
        noTables.fetchGuests()
        idleMain()
        assertFalse(EventDetailViewType.SEATING_CHART in noTables.tabs.value!!)
    }

    @Test
    fun `the quick-add field keeps its focus and sends no blank name, the request screen opens once, a quoted name is tracked`() {
        // The event added here has no meals and no seating chart, and its name contains an
        // apostrophe for the tracking step below.
        routes.events[2] = GuestRoutes.Event(2, "Tom's 30th", trackMeals = false, seatingChart = false)
        openFromPage { openNativeSection("guests") }
        val name = field("Guest name")
        name.requestFocus()
        idleMain()
        // Focus must survive the layout pass that idling runs, not just the requestFocus call.
        assertTrue(name.isAttachedToWindow && name.hasFocus())
        name.setText(" ")
        click("Add")
        // A blank name sends no guest POST at all.
        assertTrue(server.requests.none { it.method == "POST" && it.path == "/api/tools/guestlist/guest" })

        click("Ask guests for their details")
        assertTrue(activity.supportFragmentManager.fragments.last() is RequestMessageScreen)
        activity.onBackPressed()
        idleMain()
        assertTrue(activity.supportFragmentManager.fragments.none { it is RequestMessageScreen })
        // Exactly one form request is made, so the screen is not opened twice.
        assertEquals(1, server.requests.count { it.path == "/api/tools/guestlist/rsvp/request/form" })

        val tracker = shadowOf(GlobalContext.get().get<AnalyticsUtils>().trackingWebView as WebView)
        view("Tom's 30th").performClick()
        shadowOf(Looper.getMainLooper()).runOneTask()
        // The apostrophe in the name is escaped with a backslash inside the JavaScript string.
        assertEquals("ga_trackEventAll('PlanningToolsAuthed', 'a-click', 'Tom\\'s 30th', 1, 0);", tracker.lastEvaluatedJavascript)
    }

    @Test
    fun `the event's retry loads its settings too, "Add guest" opens once, and a saved table shows back on the event`() {
        // Only the event request fails; the retry must then load both the event and its settings,
        // which shows as "Menus: on" and the seating tab.
        server.fail("/api/tools/guestlist/event/1", 500)
        launch(EventDetailScreen.create(1, false))
        server.reset()
        click("Retry")
        assertTrue("Menus: on" in texts() && "SEATING_CHART" in texts())

        click("Add guest")
        assertTrue(activity.supportFragmentManager.fragments.last() is GuestListScreen)
        activity.onBackPressed()
        idleMain()
        // Back leaves no GuestListScreen behind, so "Add guest" added exactly one.
        assertTrue(activity.supportFragmentManager.fragments.none { it is GuestListScreen })

        click("Add table")
        type("Table name", "Head table")
        click("Save")
        click("SEATING_CHART")
        // The table saved from the event screen shows in the event's seating tab without
        // relaunching it.
        assertTrue("Head table" in texts())
    }

    @Test
    fun `after a rotation the sent request closes its screen, the guest list opens it once`() {
        openFromPage { openNativeSection("guests") }
        view("Ben").performClick()
        view("Carla").performClick()
        click("Ask guests for their details")
        // The rotation happens while the request screen is open, with Ben and Carla checked.
        rotate()
        view(texts().first { it.startsWith("Link the public page") }).performClick()
        type("Your phone number", "555-123-4567")
        click("Send")
        // The request carries guests 2 and 3; the recorded ids compare as Double values.
        assertEquals(listOf(2.0, 3.0), routes.messages.single()["guestIds"])
        // After sending, the request screen closes and the guest list is the top fragment.
        assertTrue(activity.supportFragmentManager.fragments.last() is GuestListScreen)
    }

    @Test
    fun `after a rotation back from the guest list "Add guest" opened shows the event`() {
        launch(EventDetailScreen.create(1, false))
        click("Add guest")
        // The rotation happens with the guest list on top, so back must lead to the recreated
        // event screen.
        rotate()
        activity.onBackPressed()
        idleMain()
        assertTrue(activity.supportFragmentManager.fragments.last() is EventDetailScreen)
    }

    @Test
    fun `after a rotation the guest list shows its totals, tabs, groups, guests and buttons as before it`() {
        openFromPage { openNativeSection("guests") }
        type("Guest name", "Eva")
        click("Add")
        val shown = texts()
        assertTrue("Eva added" in shown && "Eva" in shown && "Ask guests for their details" in shown)
        rotate()
        // The whole list of texts, including the added guest's confirmation, must match exactly
        // after the rotation.
        assertEquals(shown, texts())
    }

    @Test
    fun `after a rotation the event screen keeps its event`() {
        routes.events[2] = GuestRoutes.Event(2, "Rehearsal dinner", trackMeals = true, seatingChart = true)
        openFromPage { openNativeSection("guests") }
        click("Rehearsal dinner")
        rotate()
        click("Lists")
        // The lists request after the rotation still uses event 2, so the event id is kept across
        // recreation.
        assertEquals("/api/tools/guestlist/event/2/lists", server.requests.last { it.path.orEmpty().endsWith("/lists") }.path)
    }

    @Test
    fun `the event shows its header, settings, banners and tabs and moves guests`() {
        launch(EventDetailScreen.create(1, false))
        // The header counts three guests, one attending and one declined, and the banner counts
        // one pending guest.
        assertTrue(texts().containsAll(listOf("Wedding", "3 guests · 1 attending · 1 declined", "1 guests waiting for confirmation")))
        // The settings chip has a content description separate from its visible text.
        assertEquals("Menus setting", view("Menus: on").contentDescription)
        assertEquals(listOf("Family", "Friends"), texts().filter { it == "Family" || it == "Friends" })
        view("Carla").performClick()
        view("Move checked guests here").performClick()
        idleMain()
        // In the groups tab, moving Carla, guest 3, sets her group to 1.
        assertEquals(1, routes.guests.getValue(3).groupId)
        click("MENU")
        view("Ben").performClick()
        view("Move checked guests here").performClick()
        idleMain()
        // In the MENU tab, the same action sets Ben's menu for event 1 to 1 instead of his group.
        assertEquals(1, routes.events.getValue(1).seats.getValue(2).menuId)
        click("Add guest")
        assertTrue(activity.supportFragmentManager.fragments.last() is GuestListScreen)

        // With meals off and no pending guest on the server, a fresh screen shows neither the MENU
        // tab nor the confirmation banner.
        routes.events.getValue(1).trackMeals = false
        routes.guests.getValue(4).pending = false
        launch(EventDetailScreen.create(1, false))
        assertFalse("MENU" in texts())
        assertFalse(texts().any { it.endsWith("waiting for confirmation") })
    }

    @Test
    fun `a quick-added guest the server refuses is told`() {
        openFromPage { openNativeSection("guests") }
        // The guest POST fails, so quick-adding shows the generic error.
        server.fail("/api/tools/guestlist/guest")
        type("Guest name", "Zoe")
        click("Add")
        assertTrue("Something went wrong" in texts())
    }

    @Test
    fun `guests are seated at a table with room for them`() {
        // Guests 2 and 3 are marked, and guest 1 is unmarked and seated at table 1; the tables
        // have 8 and 1 seats.
        val input = MoveTableInput(1, listOf(MoveTableInput.Guest(2, true, 0), MoveTableInput.Guest(3, true, 0), MoveTableInput.Guest(1, false, 1)),
            listOf(MoveTableInput.Table(1, "Table 1", 8), MoveTableInput.Table(5, "Small", 1)))
        launch(MoveTableScreen.create(input))
        // The header counts the two marked guests; Table 1 shows 7 because guest 1 already takes
        // one of its 8 seats, while Small shows its 1 seat.
        assertEquals(listOf("Seat 2 guests", "Table 1 (7)", "Small (1)"), texts().take(3))
        click("Table 1 (7)")
        click("Move")
        // Moving seats guest 3 at table 1 on the server.
        assertEquals(1, routes.events.getValue(1).seats.getValue(3).tableId)

        val viewModel = GlobalContext.get().get<MoveTableViewModel> { parametersOf(input) }
        val states = TestObserver<ViewState>().also { viewModel.viewState.subscribe(it) }
        viewModel.selectTable(1)
        viewModel.clearSelectedTable()
        // Clearing the selection before moving leaves no table, so the last state is an Unknown
        // error.
        viewModel.moveToTable()
        assertTrue((states.values().last() as ViewState.Error).error is MoveTableErrors.Unknown)
        // Table 1 has seven free seats for the two guests, so it is not listed as unavailable.
        assertNull(viewModel.getGuestTableInfo().unavailable.singleOrNull { it.id == 1 })
    }
}
