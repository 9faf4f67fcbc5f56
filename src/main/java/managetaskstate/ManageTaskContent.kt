package managetaskstate

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm

/** What the task form shows, as the content of its ViewState. */
sealed class ManageTaskContent {
    data class FormLoadedContent(val form: ManageTaskForm) : ManageTaskContent()
    data class FormUpdatedContent(val isValid: Boolean) : ManageTaskContent()
    data class TaskSavedContent(val task: TaskDetail) : ManageTaskContent()
}
