/*
 * Drives an expandable list with sticky headers, where header items own sectionable child items.
 * Attaching to a RecyclerView applies fixed behaviour settings and registers two listeners: a
 * click on a header row makes that holder check its selected status, and every data update
 * collapses all groups and then expands only position 0. Budget clicks arrive as ids and are
 * passed to a callback that can be swapped at any time.
 */
package app.budget.adapter

import androidx.recyclerview.widget.RecyclerView
import budgetchild.BudgetAdapterHolder
import budgetheader.BudgetAdapterHeaderHolder
import budgetmodel.BudgetItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem

class BudgetAdapter(
    items: List<BudgetHeaderItem>? = null,
    onBudgetClickedAction: ((Int) -> Unit)? = null
) : FlexibleAdapter<BudgetAdapter.BudgetHeaderItem>(items) {

    /**
     * Nullable, so notifyBudgetClicked does nothing until a callback is supplied, and a later
     * setOnBudgetClickedAction replaces the one given to the constructor.
     */
    private var onBudgetClicked: ((Int) -> Unit)? = onBudgetClickedAction

    fun configureAdapter() {
        setAutoCollapseOnExpand(false)
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        setStickyHeaders(true)
        setAutoScrollOnExpand(true)
        setSwipeEnabled(false)
    }

    fun notifyBudgetClicked(budgetId: Int) {
        onBudgetClicked?.invoke(budgetId)
    }

    fun setOnBudgetClickedAction(block: ((Int) -> Unit)?) {
        onBudgetClicked = block
    }

    fun setItems(list: List<BudgetItem>) {
        updateDataSet(list, true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Configuration runs on each attach, so these settings override any that were set before
        // the adapter was attached.
        configureAdapter()

        addListener(FlexibleAdapter.OnItemClickListener { _, position ->
            (recyclerView.findViewHolderForAdapterPosition(position) as? BudgetAdapterHeaderHolder)?.onCheckSelectedStatus()
            // Returning false tells FlexibleAdapter not to activate the clicked item.
            false
        })

        addListener(FlexibleAdapter.OnUpdateListener { _ ->
            collapseAll()
            // After collapseAll, this leaves only the first item expanded following every data set
            // update.
            expand(0)
        })
    }

    abstract class BudgetChildItem(
            parent: BudgetHeaderItem) : AbstractSectionableItem<BudgetAdapterHolder, BudgetHeaderItem>(parent)

    abstract class BudgetHeaderItem : AbstractExpandableHeaderItem<BudgetAdapterHeaderHolder, BudgetChildItem>()

    companion object
}
