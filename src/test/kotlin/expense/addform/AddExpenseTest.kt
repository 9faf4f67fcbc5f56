/*
 * Opens MainActivity on the new-expense screen and drives AddExpenseViewModel both through the
 * form's views and by direct calls. The view model publishes one ViewState at a time: Content for
 * a chosen category or a saved Budget, MultipleErrors when validation fails, and Error when a
 * request fails. Tests read the latest value or record every state with observeForever. A save is
 * checked both in the state and in the expenses the server's checklist routes stored.
 */
package expense.addform

import addexpense.AddExpenseContent
import addexpense.AddExpenseError
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.LiveData
import checklist.screen.ChecklistScreens
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubs.server.routes.ChecklistRoutes
import testing.AppTest

class AddExpenseTest : AppTest() {

    @Test
    fun `the expense form loads the categories, takes one and saves the expense`() {
        val activity = open()
        val state = vm(activity).getState()
        val spinner = activity.findViewById<Spinner>(R.id.expense_category)!!
        // The spinner lists the category names in the order the server sent them.
        assertEquals(listOf("Ceremony", "Banquet"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        spinner.setSelection(1)
        idleMain()
        // Selecting position 1 publishes Banquet, id 2, as CategorySelected content.
        assertEquals(ExpenseCategory(2, "Banquet"), (content(state) as AddExpenseContent.CategorySelected).category)
        activity.findViewById<EditText>(R.id.expense_title)!!.setText("Flowers")
        activity.findViewById<EditText>(R.id.expense_cost)!!.setText("1500")
        val states = mutableListOf<ViewState>()
        // Every state from here on is recorded, and the check below takes the last Content among
        // them.
        state.observeForever { states += it }
        activity.findViewById<TextView>(R.id.expense_save)!!.performClick()
        idleMain()
        // Budget holds the id the server gave (1), the title, the category id and the cost as a
        // Float, so "1500" becomes 1500f.
        assertEquals(Budget(1, "Flowers", 2, 1500f), states.filterIsInstance<ViewState.Content<*>>().last().value)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // The server stored exactly one expense with the same fields.
        assertEquals(mapOf("id" to 1, "title" to "Flowers", "categoryId" to 2, "estimatedCost" to 1500f), server.routes<ChecklistRoutes>().expenses.single())
    }

    @Test
    fun `bad input gives every error at once, a failed save or load its own error`() {
        val activity = open()
        val vm = vm(activity)
        // With the category cleared and the title and cost left empty, all three checks fail.
        vm.selectCategory(null)
        activity.findViewById<TextView>(R.id.expense_save)!!.performClick()
        idleMain()
        val errors = (vm.getState().value as ViewState.MultipleErrors).errors.map { it::class }
        // All the errors arrive together, in the order title, cost, category.
        assertEquals(listOf(AddExpenseError.EmptyTitle::class, AddExpenseError.InvalidCost::class, AddExpenseError.MissingCategory::class), errors)
        // The error view joins their messages with newlines.
        assertEquals("Give the expense a name\nThe cost must be more than 0\nChoose a category", activity.findViewById<TextView>(R.id.expense_errors)!!.text)
        server.fail("/api/tools/checklist/task/budget")
        vm.selectCategory(ExpenseCategory(1, "Ceremony"))
        // This input passes validation, so the failure is the save's own error type.
        vm.saveExpense("Flowers", 10f)
        assertTrue((vm.getState().value as ViewState.Error).error is AddExpenseError.SaveExpenseFailed)
        vm.loadCategories()
        // Reloading categories now ends in its own error type.
        assertTrue((vm.getState().value as ViewState.Error).error is AddExpenseError.LoadCategoriesFailed)
    }

    /**
     * The cast throws if the state is not Content at that moment.
     */
    private fun content(state: LiveData<ViewState>) = (state.value as ViewState.Content<*>).value

    private fun open(): MainActivity {
        // The extra picks which checklist screen MainActivity shows first.
        val intent = Intent(app, MainActivity::class.java).putExtra(ChecklistScreens.EXTRA_SCREEN, ChecklistScreens.NEW_EXPENSE)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idleMain() }
    }

    /**
     * The form's fragment sits in main_container. Koin's getViewModel on it returns the instance
     * scoped to that fragment.
     */
    private fun vm(activity: MainActivity): AddExpenseViewModel =
        activity.supportFragmentManager.findFragmentById(R.id.main_container)!!.getViewModel()
}
