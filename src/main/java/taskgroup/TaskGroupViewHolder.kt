package taskgroup

import android.view.View
import android.widget.TextView
import app.checklist.adapter.ExpandableItemHolder
import checklist.flexible.TaskGroupItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

/** A task group's header: its period and, when it has one, its date range. */
open class TaskGroupViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableItemHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_task_group
    }

    private val title: TextView = view.findViewById<TextView>(R.id.checklist_group_title)!!
    private val subtitle: TextView = view.findViewById<TextView>(R.id.checklist_group_subtitle)!!

    open fun bind(taskGroup: TaskGroup, item: TaskGroupItem) {
        title.text = taskGroup.title
        subtitle.text = taskGroup.subtitle
        subtitle.visibility = if (taskGroup.subtitle.isEmpty()) View.GONE else View.VISIBLE
    }
}
