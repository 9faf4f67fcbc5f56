/*
 * A list row that shows a task-status filter button and a row of category chips, kept in step with
 * three LiveData values. bind sets the button's click, then observes the values for the lifecycle
 * of the view's context. The status text comes from a string array indexed by the status enum, and
 * any change to the category list or to the selected category rebuilds every chip through
 * showChips.
 */
package app.checklist.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import checklist.filter.TaskStatusFilter
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.launcher.R

/** The status button and one chip per category; the selected chip is checked. */
class FilterBarViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_filter_bar
    }

    private val statusButton: TextView = view.findViewById<TextView>(R.id.checklist_status_filter)!!
    private val chips: LinearLayout = view.findViewById<LinearLayout>(R.id.checklist_category_chips)!!

    fun bind(
        filterList: LiveData<List<String>>,
        selectedFilter: LiveData<String>,
        filterListener: ((GPFilterBarItem) -> Unit)?,
        selectedTaskStatusFilter: LiveData<TaskStatusFilter>,
        onTaskStatusFilterClick: (() -> Unit)?
    ) {
        statusButton.setOnClickListener { onTaskStatusFilterClick?.invoke() }
        // When the context is not a LifecycleOwner, bind stops here: the button still reacts to
        // clicks, but no status text or chips are shown.
        val owner = itemView.context as? LifecycleOwner ?: return
        // The enum's ordinal indexes the string array, so the array needs one label per status in
        // enum order; ordinal 2 reads the third entry.
        selectedTaskStatusFilter.observe(owner) { status ->
            statusButton.text = itemView.resources.getStringArray(R.array.checklist_status_filters)[status.ordinal]
        }
        // Both current values are read on each call, so a change to either one redraws with the
        // latest of the other; a null list shows no chips, and a null selection selects none.
        val show = { showChips(filterList.value.orEmpty(), selectedFilter.value.orEmpty(), filterListener) }
        filterList.observe(owner) { show() }
        selectedFilter.observe(owner) { show() }
    }

    private fun showChips(categories: List<String>, selected: String, filterListener: ((GPFilterBarItem) -> Unit)?) {
        // Every chip is dropped and inflated again on each change.
        chips.removeAllViews()
        categories.forEach { category ->
            val chip = LayoutInflater.from(chips.context).inflate(R.layout.checklist_filter_chip, chips, false) as TextView
            chip.text = category
            chip.isSelected = category == selected
            chip.setOnClickListener { filterListener?.invoke(GPFilterBarItem(category)) }
            chips.addView(chip)
        }
    }
}
