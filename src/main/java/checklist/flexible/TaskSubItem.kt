/*
 * Shows a single task row under a TaskGroupItem, or an empty placeholder row when the task is
 * null. The task's banner kind picks one of four holder classes and the matching layout, and bind
 * passes the task and the group's date range flag to that holder.
 */
package checklist.flexible

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import taskitem.AccommodationBannerViewHolder
import taskitem.DefaultBannerViewHolder
import taskitem.EmptyTaskItemViewHolder
import taskitem.GenericBannerViewHolder
import taskitem.TaskItemViewHolder
import taskitem.WebsiteBannerViewHolder

class TaskSubItem(
    val taskItem: TaskItem?,
    private val hasDateRange: Boolean
) :
    AbstractSectionableItem<TaskItemViewHolder, TaskGroupItem>(null) {

    /**
     * Set on every bind from the binding adapter, and set to null when that adapter is not a
     * TaskAdapter.
     */
    var parentAdapter: TaskAdapter? = null

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: TaskItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        parentAdapter = adapter as? TaskAdapter
        // The task comes from the adapter's item at this position, while hasDateRange comes from
        // this item.
        val subItem = adapter.getItem(position) as? TaskSubItem
        subItem?.let {
            holder.bind(it.taskItem, hasDateRange)
        }
    }

    // The holder type follows the kind of banner attached to the task
    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): TaskItemViewHolder = taskItem?.let {
        when (it.banner.value) {
            is Banner.Generic -> GenericBannerViewHolder(view, adapter)
            is Banner.Website -> WebsiteBannerViewHolder(view, adapter)
            is Banner.Accommodation -> AccommodationBannerViewHolder(view, adapter)
            else -> DefaultBannerViewHolder(view, adapter)
        }
    } ?: EmptyTaskItemViewHolder(view, adapter)

    override fun equals(other: Any?): Boolean {
        if (other !is TaskSubItem) {
            return false
        }

        // Identity is the task id alone. Two placeholder rows with no task are equal, and so are
        // two rows for the same task with different content.
        return taskItem?.taskId == other.taskItem?.taskId
    }

    override fun hashCode(): Int {
        return taskItem?.taskId.hashCode()
    }

    /**
     * Must take the same branch as createViewHolder. For example, a Website banner gives
     * WebsiteBannerViewHolder's layout, and a null task gives the empty layout.
     */
    override fun getLayoutRes(): Int {
        return taskItem?.let {
            when (it.banner.value) {
                is Banner.Generic -> GenericBannerViewHolder.layoutRes
                is Banner.Website -> WebsiteBannerViewHolder.layoutRes
                is Banner.Accommodation -> AccommodationBannerViewHolder.layoutRes
                else -> DefaultBannerViewHolder.layoutRes
            }
        } ?: EmptyTaskItemViewHolder.layoutRes
    }
}
