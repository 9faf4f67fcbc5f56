/*
 * Runs the checklist's task form inside the main activity, which opens on the screen named by an
 * intent extra, against the server's checklist routes. Tests act both through the views and
 * directly on ManageTaskViewModel. Its state is a ViewState: Content holds FormUpdatedContent
 * while editing or TaskSavedContent after a save. Error holds a ManageTaskError that tells a
 * failed form load from a failed create or edit.
 */
package app.checklist.managetask

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import checklist.screen.ChecklistScreens
import com.bravatec.android.lib.base.classes.ViewState
import managetaskstate.ManageTaskContent
import managetaskstate.ManageTaskError
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.routes.ChecklistRoutes
import testing.AppTest

/**
 * The 2000dp height lets the checklist lay out every task row as a child, which the tapped-task
 * test searches.
 */
@Config(qualifiers = "w400dp-h2000dp")
class ManageTaskTest : AppTest() {

    @Test
    fun `the new-task form loads its choices and creates the task`() {
        val activity = open(ChecklistScreens.NEW_TASK)
        // The spinners count the periods and categories loaded from the form endpoint.
        assertEquals(3, activity.findViewById<Spinner>(R.id.task_period)!!.count)
        assertEquals(4, activity.findViewById<Spinner>(R.id.task_category)!!.count)
        activity.findViewById<EditText>(R.id.task_title)!!.setText("Hire a florist")
        activity.findViewById<EditText>(R.id.task_date)!!.setText("2027-05-01")
        // Position 3 is the category with id 4, as the saved task shows.
        activity.findViewById<Spinner>(R.id.task_category)!!.setSelection(3)
        idleMain()
        // A title, a date and a category together make the form valid and enable save.
        assertTrue(activity.findViewById<View>(R.id.task_save)!!.isEnabled)
        // The state is taken before the click so the saved result is read from this same model.
        val state = vm(activity).state
        activity.findViewById<View>(R.id.task_save)!!.performClick()
        idleMain()
        assertEquals("Hire a florist", ((state.value as ViewState.Content<*>).value as ManageTaskContent.TaskSavedContent).task.title)
        val task = server.routes<ChecklistRoutes>().tasks.last()
        // The date text arrives unchanged, and the category arrives as its id.
        assertEquals(listOf("Hire a florist", "2027-05-01", 4), listOf(task.title, task.date, task.category))
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a failed load or create is the form's own error`() {
        // Failing this path before opening makes the initial form load end in ViewModelFormError.
        server.fail("/api/tools/checklist/task")
        val activity = open(ChecklistScreens.NEW_TASK)
        val vm = vm(activity)
        assertTrue((vm.state.value as ViewState.Error).error is ManageTaskError.ViewModelFormError)
        // The fields are filled directly after the failed load, and the create that follows fails
        // too, with its own error type.
        vm.updateTitle("Hire a florist")
        vm.updateDate(java.util.Date())
        vm.updateCategory(Category(4, "Other"))
        vm.saveTask()
        assertTrue((vm.state.value as ViewState.Error).error is ManageTaskError.ViewModelCreateError)
    }

    @Test
    fun `the form is valid with a title over 3 letters, a period or a date, and a category`() {
        val vm = open(ChecklistScreens.NEW_TASK).let(::vm)
        // Reads isValid from the latest FormUpdatedContent, which each update publishes anew.
        fun valid() = ((vm.state.value as ViewState.Content<*>).value as ManageTaskContent.FormUpdatedContent).isValid
        vm.updateTitle("abc")
        vm.updatePeriod(Period(1, "12 months before"))
        vm.updateCategory(Category(1, "Venue"))
        // "abc" has three letters, not more than three, so the form stays invalid even with a
        // period and a category.
        assertEquals(false, valid())
        vm.updateTitle("abcd")
        assertEquals(true, valid())
        vm.taskDetail = null
        vm.updateDate(java.util.Date())
        assertEquals(false, valid())
        // Saving an invalid form sends nothing and leaves the form showing, not loading.
        server.requests.clear()
        vm.saveTask()
        assertEquals(false, valid())
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun `the form holds what its fields show, a period or a date taken back and an impossible date`() {
        val activity = open(ChecklistScreens.NEW_TASK)
        val period = activity.findViewById<Spinner>(R.id.task_period)!!
        val date = activity.findViewById<EditText>(R.id.task_date)!!
        // Runs pending main-thread work first, so the button reflects the field's latest update.
        fun saveEnabled() = idleMain().let { activity.findViewById<View>(R.id.task_save)!!.isEnabled }
        activity.findViewById<EditText>(R.id.task_title)!!.setText("Hire a florist")
        period.setSelection(1)
        assertTrue(saveEnabled())
        // Returning the spinner to position 0 takes the period back and disables save.
        period.setSelection(0)
        assertFalse(saveEnabled())
        // An impossible date is not taken as a date, so save stays disabled.
        date.setText("2027-02-30")
        assertFalse(saveEnabled())
        date.setText("2027-05-01")
        assertTrue(saveEnabled())
        // Emptying the date text takes the date back.
        date.setText("")
        assertFalse(saveEnabled())
    }

    @Test
    fun `a tapped task opens prefilled and its changes are saved`() {
        // The server's task gets a description first, so the test can check that editing only the
        // title keeps it.
        server.routes<ChecklistRoutes>().tasks.first { it.id == 5 }.description = "Only on weekends"
        val activity = open(ChecklistScreens.CHECKLIST)
        val list = activity.findViewById<RecyclerView>(R.id.checklist_list)!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.checklist_task_title)?.text == "Visit venues" }.performClick()
        idleMain()
        val title = activity.findViewById<EditText>(R.id.task_title)!!
        assertEquals("Visit venues", title.text.toString())
        title.setText("Visit three venues")
        val vm = vm(activity)
        activity.findViewById<View>(R.id.task_save)!!.performClick()
        idleMain()
        // The edit form is loaded from the task's own form path.
        assertTrue(server.requests.any { it.path == "/api/tools/checklist/task/5/form" })
        assertEquals(listOf("Visit three venues", "Only on weekends"), server.routes<ChecklistRoutes>().tasks.first { it.id == 5 }.let { listOf(it.title, it.description) })
        // The edit is sent to the task's path as a PUT.
        assertEquals("PUT", server.requests.last { it.path!!.contains("/task/5") }.method)
        // The model is still editing task 5, so a save after this path fails gives
        // ViewModelEditError.
        server.fail("/api/tools/checklist/task/5")
        vm.saveTask()
        assertTrue((vm.state.value as ViewState.Error).error is ManageTaskError.ViewModelEditError)
    }

    private fun open(screen: String): MainActivity {
        // EXTRA_SCREEN picks the checklist screen that the activity opens on.
        val intent = Intent(app, MainActivity::class.java).putExtra(ChecklistScreens.EXTRA_SCREEN, screen)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idleMain() }
    }

    private fun vm(activity: MainActivity): ManageTaskViewModel {
        idleMain()
        // The shown screen is the fragment in the main container, and its view model is resolved
        // from Koin for that fragment.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_container)
        return (fragment ?: error("no screen")).getViewModel()
    }
}
