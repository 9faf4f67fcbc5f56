package budgetmodel

import android.view.View
import app.budget.adapter.BudgetAdapter
import budgetchild.BudgetAdapterHolder
import budgetheader.BudgetAdapterHeaderHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.launcher.R

/** A budget group's row in the budget list; its budgets are the rows it expands to. */
class BudgetItem(val group: BudgetGroup) : BudgetAdapter.BudgetHeaderItem() {

    init {
        // Header items are not selectable unless set so; a tap on a group selects it.
        isSelectable = true
        group.budgets.forEach { addSubItem(BudgetChild(it, this)) }
    }

    override fun getLayoutRes(): Int = R.layout.budget_header

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        BudgetAdapterHeaderHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: BudgetAdapterHeaderHolder, position: Int, payloads: MutableList<Any>,
    ) = holder.bind(group.title, adapter.isSelected(position))

    override fun equals(other: Any?): Boolean = other is BudgetItem && other.group.id == group.id

    override fun hashCode(): Int = group.id
}

/** A budget's row under its group. */
class BudgetChild(val budget: Budget, header: BudgetItem) : BudgetAdapter.BudgetChildItem(header) {

    override fun getLayoutRes(): Int = R.layout.budget_row

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = BudgetAdapterHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>, holder: BudgetAdapterHolder, position: Int, payloads: MutableList<Any>,
    ) = holder.bind(budget)

    override fun equals(other: Any?): Boolean = other is BudgetChild && other.budget.id == budget.id

    override fun hashCode(): Int = budget.id
}
