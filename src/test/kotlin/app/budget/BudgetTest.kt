/*
 * Shows the budget fragment inside a Robolectric main activity and checks its expandable list.
 * Rows are read from the FlexibleAdapter's current items: a group appears as its title and a
 * budget as its title indented by two spaces. The fragment reports a budget click through a
 * fragment result. showBudgetDeleted, the two filters and clearFilters each rebuild the list, so
 * every check polls until the rows match.
 */
package app.budget

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import app.budget.ui.BudgetFragment
import budgetmodel.BudgetChild
import budgetmodel.BudgetItem
import budgetmodel.Budget
import budgetmodel.BudgetGroup
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testing.AppTest

class BudgetTest : AppTest() {

    /**
     * The budget ids 11, 12 and 21 are the ones the later clicks, filters and deletes refer to.
     */
    private val groups = listOf(
        BudgetGroup(1, "Ceremony", listOf(Budget(11, "Flowers"), Budget(12, "Music"))),
        BudgetGroup(2, "Banquet", listOf(Budget(21, "Catering"))),
    )

    private fun open(): Pair<BudgetFragment, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val budget = BudgetFragment.newInstance("Budget", groups)
        // commitNow attaches the fragment synchronously, so its view exists before idleMain runs
        // the pending main-thread work.
        activity.supportFragmentManager.beginTransaction().replace(R.id.main_container, budget).commitNow()
        idleMain()
        return budget to budget.requireView().requireViewById(R.id.budget_list)
    }

    /** The list's rows once the adapter has shown [expected] (it updates on a background thread). */
    private fun RecyclerView.assertRows(vararg expected: String) {
        // A group row prints its title; any other row must be a BudgetChild and prints its
        // budget's title after two spaces.
        fun rows() = (adapter as FlexibleAdapter<*>).currentItems.map { (it as? BudgetItem)?.group?.title ?: "  " + (it as BudgetChild).budget.title }
        // Polls for at most five seconds, running the main looper each round; after that the
        // assertion reports the last rows it saw.
        val end = System.currentTimeMillis() + 5_000
        while (rows() != expected.toList() && System.currentTimeMillis() < end) { idleMain(); Thread.sleep(10) }
        assertEquals(expected.toList(), rows())
        idleMain()
    }

    @Test
    fun `the budget list opens its first group, selects groups on tap and reports budget clicks`() {
        val (budget, list) = open()
        // Only the first group starts expanded.
        list.assertRows("Ceremony", "  Flowers", "  Music", "Banquet")

        var clicked: Int? = null
        budget.parentFragmentManager.setFragmentResultListener(BudgetFragment.RESULT, budget) { _, result ->
            clicked = result.getInt(BudgetFragment.BUDGET_ID)
        }
        // Child 2 is the Music row, so its click reports budget id 12.
        list.getChildAt(2).performClick()
        assertEquals(12, clicked)

        // An update collapses every group and opens the first one again.
        (list.adapter as FlexibleAdapter<*>).expand(3)
        list.assertRows("Ceremony", "  Flowers", "  Music", "Banquet", "  Catering")
        // Deleting budget 11 drops Flowers from Ceremony.
        budget.showBudgetDeleted(11)
        list.assertRows("Ceremony", "  Music", "Banquet")

        (list.findViewHolderForAdapterPosition(2) as FlexibleViewHolder).contentView.performClick()
        assertEquals(1, budget.getBudgetCount())
        assertTrue(list.getChildAt(2).findViewById<CheckBox>(R.id.budget_header_selected)!!.isChecked)
    }

    @Test
    fun `filters show one group or one budget until cleared`() {
        val (budget, list) = open()
        list.assertRows("Ceremony", "  Flowers", "  Music", "Banquet")
        // Category 2 leaves only Banquet, and the deal filter on budget 12 then leaves Ceremony
        // with only Music.
        budget.onCategorySelected(2)
        list.assertRows("Banquet", "  Catering")
        budget.onDealSelected(12)
        list.assertRows("Ceremony", "  Music")
        budget.clearFilters()
        list.assertRows("Ceremony", "  Flowers", "  Music", "Banquet")
    }
}
