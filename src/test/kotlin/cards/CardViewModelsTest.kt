/*
 * Gets each home card's view model from Koin, records every CardState and result it emits, and
 * checks the state sequence, the result and the tracking JavaScript last run in AnalyticsUtils'
 * tracking web view. The load helper subscribes before starting, runs the main looper, releases
 * the held network work and runs the main looper again, so states from both before and after the
 * answer are captured. Failure cases use server.fail with a path prefix, so several routes can be
 * made to fail at once.
 */
package cards

import app.guestlist.card.GuestListCardViewModel
import app.pelranix.PelraNixCardViewModel
import app.shop.card.ShopCardViewModel
import checklist.card.CheckListCardViewModel
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import dorvivia.viewmodel.GuestsAppCardViewModel
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import launcher.dresses.card.DressesCardViewModel
import launcher.homescreen.viewmodel.CardState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import rewardcard.RewardCardViewModel
import stubs.server.routes.CardRoutes
import stubs.server.routes.ChecklistRoutes
import testing.AppTest
import viewmodel.BaseViewModelContract

/** The home cards' loads, each through the view model Koin gives for the card's interface. */
class CardViewModelsTest : AppTest() {

    /** Network work waits here, so the Loading state is seen before the answer. */
    private val io = TestScheduler()

    @Before
    fun holdNetwork() {
        // Set before any view model is fetched, so work those view models schedule on
        // Schedulers.io() goes to the test scheduler.
        RxJavaPlugins.setIoSchedulerHandler { io }
    }

    /**
     * Holds the states in the order they were seen, the last result, and the last script run,
     * which is null when no script was run.
     */
    private class Load<T>(val states: List<CardState>, val result: T?, val javascript: String?)

    private fun <T> BaseViewModelContract<T>.load(start: () -> Unit): Load<T> {
        val states = mutableListOf<CardState>()
        var result: T? = null
        /**
         * Observing before start() captures the current Initial state first, since LiveData hands
         * a new observer its current value.
         */
        state.observeForever { states += it.peek() }
        results.observeForever { result = it.peek() }
        start()
        /**
         * The first idle delivers Loading, the trigger runs the held network work on the test
         * thread, and the second idle delivers what that work posted to the main thread.
         */
        idleMain()
        io.triggerActions()
        idleMain()
        return Load(states, result, shadowOf(get<AnalyticsUtils>().trackingWebView).lastEvaluatedJavascript)
    }

    private fun assertLoaded(load: Load<*>, javascript: String) {
        // Exactly three states: no extra Loading, no Error.
        assertEquals(listOf(CardState.Initial, CardState.Loading, CardState.IdleState), load.states)
        assertEquals(javascript, load.javascript)
    }

    @Test
    fun `the checklist card loads the checklist and ticks a task`() {
        val vm = get<CheckListCardViewModel>()
        val load = vm.load { vm.refresh() }
        assertLoaded(load, "ga_trackPageview('/checklist');")
        assertEquals(1 to 5, load.result!!.completedTasks to load.result!!.totalTasks)
        // The first unchecked task is ticked; getItems then emits it with checked true, and the
        // server's copy of the task is stored as completed.
        val task = load.result!!.items.first { !it.checked }
        var ticked: model.CheckListItem? = null
        vm.getItems.observeForever { ticked = it.peek() }
        vm.updateItem(task)
        io.triggerActions()
        idleMain()
        assertEquals(task.id to true, ticked!!.id to ticked!!.checked)
        assertTrue(server.routes<ChecklistRoutes>().tasks.first { it.id == task.id }.completed)
    }

    @Test
    fun `the dresses card loads`() {
        val vm = get<DressesCardViewModel>()
        val load = vm.load { vm.get() }
        assertLoaded(load, "ga('dresses')")
        assertEquals("Wedding dresses", load.result!!.title)
    }

    @Test
    fun `the guest-list card loads the guest list's totals`() {
        val vm = get<GuestListCardViewModel>()
        val load = vm.load { vm.get() }
        assertLoaded(load, "ga_trackPage('guestlist');")
        assertEquals(listOf(3, 1, 1), load.result!!.let { listOf(it.totalGuests, it.totalAttending, it.totalDeclined) })
    }

    @Test
    fun `the recommended vendors card loads the directory, then a thumbnail's category`() {
        val vm = get<PelraNixCardViewModel>()
        val load = vm.load { vm.get() }
        assertLoaded(load, "track('directory')")
        assertEquals(listOf("101", "102", "201", "301"), load.result!!.vendors().map { it.id })
        var byThumb: List<vendors.RecommendedVendor>? = null
        vm.vendorsLiveData.observeForever { byThumb = it.peek() }
        val states = mutableListOf<CardState>()
        vm.state.observeForever { states += it.peek() }
        // The states are observed from here, so the list holds only what this call emits;
        // distinct() allows repeated IdleState but no Loading or Error.
        vm.get("101", "1")
        idleMain()
        io.triggerActions()
        idleMain()
        assertEquals(listOf("Rose Garden Hall", "Lakeside Manor"), byThumb!!.map { it.name })
        assertEquals("no Loading before the thumbnail's vendors", listOf(CardState.IdleState), states.distinct())
    }

    @Test
    fun `the shop card loads`() {
        val vm = get<ShopCardViewModel>()
        val load = vm.load { vm.get() }
        assertLoaded(load, "ga('shop')")
        assertEquals("Go to the shop", load.result!!.buttonLabel)
    }

    @Test
    fun `the guests-app card depends on whether the app is installed`() {
        val vm = get<GuestsAppCardViewModel>()
        val load = vm.load { vm.checkAppInstalled(true) }
        assertLoaded(load, "ga('guestsApp', 'open')")
        assertEquals("Open", load.result!!.buttonLabel)
        // Results are read straight from the LiveData, since the load helper's observers only
        // cover the first call.
        vm.checkAppInstalled(false)
        io.triggerActions()
        idleMain()
        assertEquals("Install", vm.results.value!!.peek().buttonLabel)
    }

    @Test
    fun `the contest card loads`() {
        val vm = get<RewardCardViewModel>()
        val load = vm.load { vm.get() }
        assertLoaded(load, "ga('contest')")
        assertEquals("Win your honeymoon", load.result!!.title)
    }

    @Test
    fun `a failed load ends in Error without details, result or tracking`() {
        // The /api/ prefix fails every card's route at once.
        server.fail("/api/")
        val loads = listOf(
            get<CheckListCardViewModel>().let { vm -> vm.load { vm.refresh() } },
            get<DressesCardViewModel>().let { vm -> vm.load { vm.get() } },
            get<GuestListCardViewModel>().let { vm -> vm.load { vm.get() } },
            get<PelraNixCardViewModel>().let { vm -> vm.load { vm.get() } },
            get<ShopCardViewModel>().let { vm -> vm.load { vm.get() } },
            get<GuestsAppCardViewModel>().let { vm -> vm.load { vm.checkAppInstalled(false) } },
            get<RewardCardViewModel>().let { vm -> vm.load { vm.get() } },
        )
        loads.forEach { load ->
            assertEquals(listOf(CardState.Initial, CardState.Loading), load.states.take(2))
            val error = load.states.last() as CardState.Error
            // Error carries neither isNetworkError nor a message for these failures.
            assertEquals(null to null, error.isNetworkError to error.message)
            assertNull(load.result)
            assertNull(load.javascript)
        }
    }

    @Test
    fun `an empty tracking script is not run`() {
        // An empty tracking script is given, and no script must be run for it.
        server.routes<CardRoutes>().cards["shop"] = mapOf("title" to "Shop", "trackingEvent" to mapOf("javascript" to ""))
        val vm = get<ShopCardViewModel>()
        val load = vm.load { vm.get() }
        assertEquals("Shop", load.result!!.title)
        assertNull(load.javascript)
    }

    @Test
    fun `the checklist card refreshes after a tick without Loading, and a failed tick unticks the item`() {
        val vm = get<CheckListCardViewModel>()
        val load = vm.load { vm.refresh(afterUpdate = true) }
        // With afterUpdate the refresh goes from Initial straight to IdleState, with no Loading.
        assertEquals(listOf(CardState.Initial, CardState.IdleState), load.states)
        server.fail("/api/checklist/task/")
        val item = load.result!!.items.first().copy(checked = true)
        vm.updateItem(item)
        io.triggerActions()
        idleMain()
        // The tick fails, so the view model sets the passed item's checked flag back to false and
        // emits that same item.
        assertEquals(item to false, vm.getItems.value!!.peek() to item.checked)
    }
}
