/*
 * Declares the contract between the task form screen and its state holder: the screen pushes field
 * edits and save requests through the update and save calls, then reads the outcome of each from
 * state.
 */
package app.checklist.managetask

import com.bravatec.android.lib.base.classes.ViewState

import kotlinx.coroutines.flow.StateFlow

import java.util.Date

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

interface ManageTaskView {
    val state: StateFlow<ViewState?>
    var taskDetail: TaskDetail?
    fun loadNewTaskForm()
    fun updateTitle(title: String)
    fun updateDescription(description: String)
    fun updatePeriod(period: Period?)
    fun updateDate(date: Date?)
    fun updateCategory(category: Category)
    fun saveTask()
    val date: Date?
}
