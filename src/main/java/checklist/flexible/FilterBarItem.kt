package checklist.flexible

import android.view.View
import androidx.lifecycle.h0_2
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.FilterBarViewHolder
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import taskfilter.TaskStatusFilter

class FilterBarItem(
    val filterList: h0_2<List<String>>,
    val selectedFilter: h0_2<String>,
    val filterListener: ((GPFilterBarItem) -> Unit)?,
    val selectedTaskStatusFilter: h0_2<TaskStatusFilter>,
    val onTaskStatusFilterClick: (() -> Unit)?
) :
    AbstractFlexibleItem<FilterBarViewHolder>() {

    /**
     * The filter bar row cannot be swiped away.
     */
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
     * Both listeners compare by reference: recreating a lambda on each update marks the item
     * changed even when every filter value is unchanged.
     */
    override fun equals(other: Any?) =
        other is FilterBarItem && filterList == other.filterList && selectedFilter == other.selectedFilter && filterListener == other.filterListener && selectedTaskStatusFilter == other.selectedTaskStatusFilter && onTaskStatusFilterClick == other.onTaskStatusFilterClick

    /**
     * Sum of the five hashes, each null callback counting 0; it uses exactly the fields equals
     * checks, so equal items hash alike.
     */
    override fun hashCode() =
        filterList.hashCode() + selectedFilter.hashCode() + filterListener.hashCode() + selectedTaskStatusFilter.hashCode() + onTaskStatusFilterClick.hashCode()

    override fun getLayoutRes() = FilterBarViewHolder.layoutRes
}
