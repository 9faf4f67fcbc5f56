package taskgroup

import android.view.View
import android.widget.TextView
import checklist.flexible.TaskGroupItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

/** A task group's header with its toast (a notice over the group). */
class TaskGroupWithToastViewHolder(view: View, adapter: FlexibleAdapter<*>) : TaskGroupViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_task_group_toast
    }

    private val toast: TextView = view.findViewById<TextView>(R.id.checklist_group_toast)!!

    override fun bind(taskGroup: TaskGroup, item: TaskGroupItem) {
        super.bind(taskGroup, item)
        toast.text = taskGroup.toast
    }
}
