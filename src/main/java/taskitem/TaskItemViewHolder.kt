package taskitem

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import checklist.flexible.TaskAdapter
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * A task row: its tick, title, category and (when its group has no date range) its date, and the
 * banner's title in the rows that have one. A tick or a tap goes to the TaskAdapter's callbacks.
 */
abstract class TaskItemViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

    private val check: CheckBox? = view.findViewById(R.id.checklist_task_check)
    private val title: TextView? = view.findViewById(R.id.checklist_task_title)
    private val details: TextView? = view.findViewById(R.id.checklist_task_details)
    private val banner: TextView? = view.findViewById(R.id.checklist_task_banner)

    open fun bind(taskItem: TaskItem?, hasDateRange: Boolean) {
        taskItem ?: return
        val taskAdapter = mAdapter as? TaskAdapter
        title?.text = taskItem.title
        details?.text = listOfNotNull(taskItem.category.text, taskItem.date?.takeUnless { hasDateRange }).joinToString(" · ")
        banner?.text = taskItem.banner.value?.title
        check?.setOnCheckedChangeListener(null)
        check?.isChecked = taskItem.isCompleted
        check?.setOnCheckedChangeListener { _, checked -> taskAdapter?.onTaskCompleted?.invoke(taskItem.taskId, checked) }
        itemView.setOnClickListener { taskAdapter?.onTaskClick?.invoke(taskItem) }
    }
}
