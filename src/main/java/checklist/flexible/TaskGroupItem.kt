/*
 * Turns a TaskGroup into an expandable header row whose children are TaskSubItem rows, one per
 * task, built once at construction. Whether the group's toast is empty decides both the holder
 * class and the layout, so the two stay matched.
 */
package checklist.flexible

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.ExpandableItemHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import taskgroup.TaskGroupViewHolder
import taskgroup.TaskGroupWithToastViewHolder

class TaskGroupItem(val taskGroup: TaskGroup) :
    AbstractExpandableHeaderItem<ExpandableItemHolder, TaskSubItem>() {

    init {
        // Each sub item gets the group's non-empty subtitle check, which TaskSubItem forwards to
        // its holder as hasDateRange.
        subItems = taskGroup.items.map(this::createSubItem)
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ExpandableItemHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The group is read from the adapter's item at this position, not from this item. Nothing
        // is bound if that row is not a TaskGroupItem or the holder is neither known type.
        val item = (adapter.getItem(position) as? TaskGroupItem)

        if (item != null) {
            when (holder) {
                is TaskGroupViewHolder -> holder.bind(item.taskGroup, this)
                is TaskGroupWithToastViewHolder -> holder.bind(item.taskGroup, this)
            }
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): ExpandableItemHolder {
        // The enabled flag is reset every time a holder is created.
        isEnabled = SymeTecEventParser.toEnable()
        return if (taskGroup.toast.isEmpty())
            TaskGroupViewHolder(view, adapter)
        else
            TaskGroupWithToastViewHolder(view, adapter)
    }

    private fun createSubItem(taskItem: TaskItem) = TaskSubItem(taskItem, taskGroup.subtitle.isNotEmpty())

    /**
     * Only title, subtitle and toast are compared, so groups with different task lists count as
     * equal.
     */
    override fun equals(other: Any?) = other is TaskGroupItem && taskGroup.title == other.taskGroup.title &&
            taskGroup.subtitle == other.taskGroup.subtitle &&
            taskGroup.toast == other.taskGroup.toast
    override fun hashCode() = taskGroup.title.hashCode() + taskGroup.subtitle.hashCode() + taskGroup.toast.hashCode()

    override fun getLayoutRes(): Int {
        return if (taskGroup.toast.isEmpty())
            TaskGroupViewHolder.layoutRes
        else TaskGroupWithToastViewHolder.layoutRes
    }
}
