/*
 * Wraps the checklist filter bar as one non-swipeable adapter row. The item holds the filter list,
 * the selected filter, the selected task status filter and two optional callbacks, and each bind
 * hands all five unchanged to FilterBarViewHolder.
 */
package checklist.flexible

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.FilterBarViewHolder
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import checklist.filter.TaskStatusFilter

class FilterBarItem(
    val filterList: LiveData<List<String>>,
    val selectedFilter: LiveData<String>,
    val filterListener: ((GPFilterBarItem) -> Unit)?,
    val selectedTaskStatusFilter: LiveData<TaskStatusFilter>,
    val onTaskStatusFilterClick: (() -> Unit)?
) :
    AbstractFlexibleItem<FilterBarViewHolder>() {

    init {
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FilterBarViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(filterList, selectedFilter, filterListener, selectedTaskStatusFilter, onTaskStatusFilterClick)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) =
        FilterBarViewHolder(view, adapter)

    /**
     * LiveData does not override equals, so a rebuilt item counts as unchanged only when it reuses
     * the same LiveData instances and equal callback objects.
     */
    override fun equals(other: Any?) =
        other is FilterBarItem && filterList == other.filterList && selectedFilter == other.selectedFilter && filterListener == other.filterListener && selectedTaskStatusFilter == other.selectedTaskStatusFilter && onTaskStatusFilterClick == other.onTaskStatusFilterClick

    /**
     * A null callback adds 0 to the summed hash.
     */
    override fun hashCode() =
        filterList.hashCode() + selectedFilter.hashCode() + filterListener.hashCode() + selectedTaskStatusFilter.hashCode() + onTaskStatusFilterClick.hashCode()

    override fun getLayoutRes() = FilterBarViewHolder.layoutRes
}
