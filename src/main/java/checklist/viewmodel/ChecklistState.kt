package checklist.viewmodel

import checklist.flexible.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory

/** What the checklist shows, as the content of its ViewState. */
sealed class ChecklistState {
    data class Loading(val showLoading: Boolean) : ChecklistState()
    data class Tasks(val taskGroups: List<TaskGroupItem>, val animateItems: Boolean) : ChecklistState()
    data class CategoryTasks(val taskGroups: List<TaskGroupItem>) : ChecklistState()
    data class TaskCompleted(val taskId: Int, val filteredTasks: List<TaskGroupItem>) : ChecklistState()
    data class TaskRemoved(val filteredTasks: List<TaskGroupItem>) : ChecklistState()

    /** A task was ticked on the server; [vendorCategory] is the vendors to look for next, if any. */
    data class TaskCompletion(val taskId: Int, val isCompleted: Boolean, val vendorCategory: VendorCategory?) : ChecklistState()
}
