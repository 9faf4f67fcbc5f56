/*
 * Binds one budget row and keeps the budget's id, so a tap can report that id to the BudgetAdapter
 * before FlexibleAdapter's own click handling runs.
 */
package budgetchild

import android.view.View
import android.widget.TextView
import app.budget.adapter.BudgetAdapter
import budgetmodel.Budget
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.launcher.R

/** A budget's row: a tap tells the adapter which budget was clicked. */
class BudgetAdapterHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

    private val title: TextView = view.requireViewById(R.id.budget_row_title)
    /**
     * Stays 0 until bind runs, so a tap before then reports id 0.
     */
    private var budgetId = 0

    fun bind(budget: Budget) {
        budgetId = budget.id
        title.text = budget.title
    }

    override fun onClick(view: View) {
        (mAdapter as BudgetAdapter).notifyBudgetClicked(budgetId)
        super.onClick(view)
    }
}
