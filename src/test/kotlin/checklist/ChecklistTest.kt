/*
 * Exercises the checklist screen inside MainActivity against stub server routes, reading the view
 * model's live data, the recycler's rows and the tracking web view. Each test opens a fresh
 * activity, either with the checklist screen extra or through the tab page's openNativeSection. It
 * idles the main looper after each action so that server replies and live data updates have landed
 * before anything is asserted. The helpers read state in one direction: vm fetches the view model,
 * content unwraps the Content view state, tasks and titles flatten its task groups, and row, chip
 * and views search the view tree by text. The route fixture fixes the numbers asserted: five
 * tasks, one of them completed, and three categories.
 */
package checklist

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.ChecklistHeaderHolder
import app.flags.FlagStateSource
import checklist.filter.TaskStatusFilter
import checklist.flexible.TaskAdapter
import checklist.flexible.TaskGroupItem
import checklist.screen.ChecklistScreens
import checklist.viewmodel.ChecklistState
import checklist.viewmodel.TaskChecklistViewModel
import checklist.viewmodel.ViewModelErrors
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import java.time.Duration
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.routes.ChecklistRoutes
import taskgroup.TaskGroupWithToastViewHolder
import taskitem.AccommodationBannerViewHolder
import taskitem.DefaultBannerViewHolder
import taskitem.EmptyTaskItemViewHolder
import taskitem.GenericBannerViewHolder
import taskitem.WebsiteBannerViewHolder
import testing.AppTest
import testing.tabPage

/**
 * The tall screen gives the list room to lay out its rows as attached children, which row, chip
 * and the holder checks depend on.
 */
@Config(qualifiers = "w400dp-h2000dp")
class ChecklistTest : AppTest() {

    @Test
    fun `the checklist opens from MainActivity with its counts, categories and tracking`() {
        val activity = openChecklist()
        assertEquals("1 of 5 tasks completed", text(activity, R.id.checklist_header_title))
        assertEquals(listOf("Venue", "Music", "Other"), vm(activity).getCategoriesLiveData().value)
        // The starting list shows four of the five tasks. The completed one, Try on dresses,
        // appears only under the Done filter checked in the next test.
        assertEquals(listOf("Book the venue", "Choose the band", "Send the invitations", "Visit venues"), titles(tasks(activity)))
        assertEquals("/checklist", vm(activity).getTrackingUrl())
        val tracking = shadowOf(get<AnalyticsUtils>().trackingWebView)
        assertEquals("ga_trackPageview('/checklist');", tracking.lastEvaluatedJavascript)
        vm(activity).trackSwipeEvent("delete")
        vm(activity).reloadTasks()
        idleMain()
        // The swipe event is read as the tracking view's last javascript, so the reload run after
        // it must not evaluate any javascript of its own.
        assertEquals("ga_trackEventAll('Checklist', 'a-swipe', 'delete', 1, 0);", tracking.lastEvaluatedJavascript)
    }

    @Test
    fun `the status button and a category chip filter the tasks`() {
        val activity = openChecklist()
        // One click moves the status filter from its starting state to Done. The result is a Tasks
        // state that asks for animated items.
        activity.findViewById<View>(R.id.checklist_status_filter)!!.performClick()
        idleMain()
        assertEquals("Done", text(activity, R.id.checklist_status_filter))
        assertEquals(listOf("Try on dresses"), titles((content(activity) as ChecklistState.Tasks).also { assertTrue(it.animateItems) }.taskGroups))
        vm(activity).loadTasks(TaskStatusFilter.ALL)
        idleMain()
        assertEquals(5, titles(tasks(activity)).size)
        // A chip switches the state to CategoryTasks holding only that category's two tasks. It
        // also tracks the click with the category title as its label and marks the chip selected.
        chip(activity, "Venue").performClick()
        idleMain()
        assertEquals(listOf("Book the venue", "Visit venues"), titles((content(activity) as ChecklistState.CategoryTasks).taskGroups))
        assertEquals("ga_trackEventAll('Checklist', 'a-click', 'Venue', 1, 0);", shadowOf(get<AnalyticsUtils>().trackingWebView).lastEvaluatedJavascript)
        assertTrue(chip(activity, "Venue").isSelected)
    }

    @Test
    fun `ticking a task counts it, tells the app and offers its vendors, a refused tick reloads`() {
        val activity = openChecklist()
        // Ticking task 1 saves it as completed on the stub server and moves the header count from
        // 1 to 2.
        row(activity, "Book the venue").findViewById<CheckBox>(R.id.checklist_task_check)!!.performClick()
        idleMain()
        assertTrue(server.routes<ChecklistRoutes>().tasks.first { it.id == 1 }.completed)
        assertEquals(2, vm(activity).getHeader().value!!.completedTasks)
        // The same tick emits the app-wide all-completed flag as true.
        assertEquals(true, get<FlagStateSource>().allCompleted().value!!.peek())
        // The state becomes a TaskCompletion carrying the task's vendor category, and the vendor
        // search dialog opens under the tag vendor_search.
        val completion = content(activity) as ChecklistState.TaskCompletion
        assertEquals(VendorCategory(1, "Venue", "ic_1", "/vendors/category-1"), completion.vendorCategory)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("vendor_search") is app.vendorsearch.CategoryVendorSearchFragment)

        // With the completion route for task 2 failing, the view state becomes a TaskStatusError,
        // the count stays at 2 and a toast is shown.
        server.fail("/api/checklist/task/2/completion")
        vm(activity).setTaskCompleted(2, true)
        idleMain()
        assertTrue((vm(activity).getViewStateLiveData().value as ViewState.Error).error is ViewModelErrors.TaskStatusError)
        assertEquals(2, vm(activity).getHeader().value!!.completedTasks)
        assertEquals("Something went wrong. Try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `the vendor search opens once per tick, not again when the page opens the checklist again`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }
        activity.tabPage.openNativeSection("checklist")
        idleMain()
        row(activity, "Book the venue").findViewById<CheckBox>(R.id.checklist_task_check)!!.performClick()
        idleMain()
        (activity.supportFragmentManager.findFragmentByTag("vendor_search") as DialogFragment).dismiss()
        // The dialog was dismissed above, so a null lookup afterwards shows that reopening the
        // section did not open the vendor search again.
        activity.tabPage.openNativeSection("checklist")
        idleMain()
        assertNull(activity.supportFragmentManager.findFragmentByTag("vendor_search"))
    }

    @Test
    fun `a swiped task goes, undo brings it back, else it is deleted on the server`() {
        val activity = openChecklist()
        // A swipe takes task 5 out of the filtered groups and lowers the total to 4 straight away.
        // The snackbar's action then undoes both.
        swipe(activity, 5)
        assertEquals(4, vm(activity).getHeader().value!!.totalTasks)
        assertTrue((content(activity) as ChecklistState.TaskRemoved).filteredTasks.flatMap { it.taskGroup.items }.none { it.taskId == 5 })
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        idleMain()
        assertEquals(5, vm(activity).getHeader().value!!.totalTasks)
        assertTrue(titles(tasks(activity)).contains("Visit venues"))

        swipe(activity, 5)
        // Without undo, five seconds of main-looper time pass, and by then the stub server no
        // longer holds task 5. The delete is therefore sent within that delay.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(server.routes<ChecklistRoutes>().tasks.none { it.id == 5 })

        // A failing delete route for task 4 shows up as a DeleteTaskError once the same delay has
        // passed.
        server.fail("/api/tools/checklist/task/4")
        swipe(activity, 4)
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(5))
        assertTrue((vm(activity).getViewStateLiveData().value as ViewState.Error).error is ViewModelErrors.DeleteTaskError)
    }

    @Test
    fun `removing the last task and undoing it counts it again`() {
        val vm = openChecklist().let(::vm)
        // The header is changed in place to one task with none done. Removing task 5 then drops
        // the total to 0, and onTaskUncompleted must raise it back to 1.
        vm.getHeader().value!!.apply { totalTasks = 1; completedTasks = 0 }
        vm.onTaskRemoved(5)
        vm.onTaskUncompleted(5)
        idleMain()
        assertEquals(1, vm.getHeader().value!!.totalTasks)
    }

    @Test
    fun `the header row bound again follows only its last header`() {
        val activity = openChecklist()
        val list = activity.findViewById<RecyclerView>(R.id.checklist_list)!!
        val holder = list.findContainingViewHolder(activity.findViewById(R.id.checklist_header_title)!!) as ChecklistHeaderHolder
        // Header's first value is the total and its second the completed count. A row rebound to
        // its own Header(2, 1) keeps showing 1 of 2 when the view model's header then changes to
        // Header(5, 3).
        holder.bindHeader(MutableLiveData(Header(2, 1)))
        vm(activity).getHeader().value = Header(5, 3)
        assertEquals("1 of 2 tasks completed", text(activity, R.id.checklist_header_title))
    }

    @Test
    fun `the postponement banner adds the tasks, closes for 5 days, then for good`() {
        val activity = openChecklist()
        // The banner counts one postponed task. Its action button adds Plan the honeymoon to the
        // list and removes the banner.
        assertEquals("1 tasks were postponed", text(activity, R.id.titleText))
        activity.findViewById<View>(R.id.actionButton)!!.performClick()
        idleMain()
        assertTrue(titles(tasks(activity)).contains("Plan the honeymoon"))
        assertNull(activity.findViewById(R.id.titleText))

        // A newly postponed task brings the banner back after a reload, so its close button can be
        // tried.
        server.routes<ChecklistRoutes>().postponed += ChecklistRoutes.Task(9, "Book the cake", null, null, 2, 4)
        vm(activity).reloadTasks()
        idleMain()
        activity.findViewById<View>(R.id.closeButton)!!.performClick()
        idleMain()
        assertNull(activity.findViewById(R.id.titleText))
        val prefs = get<PreferencesProvider>()
        // Backdating the stored close date by five days makes getPostponementBanner return the
        // banner again. Dismissing it a second time then makes it return null.
        val fiveDaysAgo = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)).toString("ddMMMyyyy")
        prefs.putString("TaskPostponementBanner", "banner_closed_at", fiveDaysAgo)
        assertNotNull(vm(activity).getPostponementBanner())
        vm(activity).dismissPostponementBanner()
        assertNull(vm(activity).getPostponementBanner())
    }

    @Test
    fun `each row gets its own holder and layout`() {
        val activity = openChecklist()
        val list = activity.findViewById<RecyclerView>(R.id.checklist_list)!!
        // Collects the holder class of each attached row, so every banner kind and the task group
        // holder can be checked for.
        val holders = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it))::class }
        assertTrue(holders.containsAll(listOf(WebsiteBannerViewHolder::class, GenericBannerViewHolder::class,
            AccommodationBannerViewHolder::class, DefaultBannerViewHolder::class, TaskGroupWithToastViewHolder::class)))
        assertEquals("Create your website", row(activity, "Book the venue").findViewById<TextView>(R.id.checklist_task_banner)!!.text)
        // An empty sub-item built with no task uses the empty layout and creates an
        // EmptyTaskItemViewHolder. The adapter is cast only to match createViewHolder's parameter
        // type.
        val empty = checklist.flexible.TaskSubItem(null, false)
        assertEquals(R.layout.checklist_item_empty, empty.layoutRes)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
        assertTrue(empty.createViewHolder(View(activity), adapter) is EmptyTaskItemViewHolder)
    }

    @Test
    fun `a filter that leaves no task shows the empty row`() {
        // With every stub task open, the Done filter leaves nothing, so the list shows the empty
        // row with its text.
        server.routes<ChecklistRoutes>().tasks.forEach { it.completed = false }
        val activity = openChecklist()
        activity.findViewById<View>(R.id.checklist_status_filter)!!.performClick()
        idleMain()
        val list = activity.findViewById<RecyclerView>(R.id.checklist_list)!!
        assertTrue(list.getChildViewHolder(row(activity, "No tasks here")) is EmptyTaskItemViewHolder)
    }

    @Test
    fun `the main tab's page opens the checklist, and its updateChecklist event ticks the task`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }
        val page = activity.tabPage
        page.openNativeSection("checklist")
        idleMain()
        // Unticking task 3 through the page event drops the completed count from 1 to 0, which
        // makes task 3 the fixture's one completed task.
        page.updateChecklist("3", false)
        idleMain()
        assertTrue(!server.routes<ChecklistRoutes>().tasks.first { it.id == 3 }.completed)
        assertEquals(0, vm(activity).getHeader().value!!.completedTasks)
    }

    private fun openChecklist(): MainActivity {
        // The screen extra opens the checklist directly, without going through the tab page.
        val intent = Intent(app, MainActivity::class.java).putExtra(ChecklistScreens.EXTRA_SCREEN, ChecklistScreens.CHECKLIST)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idleMain() }
    }

    private fun vm(activity: MainActivity) = activity.getViewModel<TaskChecklistViewModel>()

    /**
     * The cast fails with an exception when the view state is not Content, so a test breaks right
     * where it expected content.
     */
    private fun content(activity: MainActivity) = (vm(activity).getViewStateLiveData().value as ViewState.Content<*>).value

    private fun tasks(activity: MainActivity) = (content(activity) as ChecklistState.Tasks).taskGroups

    private fun titles(groups: List<TaskGroupItem>) = groups.flatMap { group -> group.taskGroup.items.map { it.title } }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Flattens a view tree depth first, root before its children, so searches by text reach nested
     * rows and chips.
     */
    private fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun chip(activity: MainActivity, title: String) =
        views(activity.findViewById(R.id.checklist_category_chips)!!).first { (it as? TextView)?.text == title }

    private fun row(activity: MainActivity, title: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.checklist_list)!!
        // Returns the first attached row that has a text view showing the title. A row that is not
        // attached to the list is not found.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { row -> views(row).any { (it as? TextView)?.text == title } }
    }

    private fun swipe(activity: MainActivity, taskId: Int) {
        val adapter = activity.findViewById<RecyclerView>(R.id.checklist_list)!!.adapter as TaskAdapter
        // Swipes at the adapter position whose sub-item holds the task id, then idles so the view
        // model has reacted.
        adapter.onItemSwipe((0 until adapter.itemCount).first { (adapter.getItem(it) as? checklist.flexible.TaskSubItem)?.taskItem?.taskId == taskId }, 4)
        idleMain()
    }
}
