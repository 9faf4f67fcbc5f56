/*
 * Pairs a Header with its TaskGroupItem rows as a value holder; equals, hashCode and toString all
 * use both fields.
 */
package checklist.flexible

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class TaskResponseBridge(val header: Header, val taskGroups: List<TaskGroupItem>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskResponseBridge) return false

        if (header != other.header) return false
        // List equality uses TaskGroupItem.equals, which ignores the tasks inside each group.
        if (taskGroups != other.taskGroups) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + taskGroups.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaskResponseBridge(header=$header, taskGroups=$taskGroups)"
    }
}
