package budgetheader

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.ExpandableViewHolder
import net.wellavik.launcher.R

/** A budget group's row, a sticky header: a tap expands or collapses it and selects it or not. */
class BudgetAdapterHeaderHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, true) {

    private val title: TextView = view.requireViewById(R.id.budget_header_title)
    private val selected: CheckBox = view.requireViewById(R.id.budget_header_selected)

    fun bind(text: String, isSelected: Boolean) {
        title.text = text
        selected.isChecked = isSelected
    }

    /** Selects the group, or no longer, and shows it. */
    fun onCheckSelectedStatus() {
        mAdapter.toggleSelection(flexibleAdapterPosition)
        selected.isChecked = mAdapter.isSelected(flexibleAdapterPosition)
    }
}
