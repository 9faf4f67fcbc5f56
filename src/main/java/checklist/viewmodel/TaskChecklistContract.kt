/*
 * Declares the checklist view model the screen drives: loading and filtering tasks, ticking,
 * removal with undo, tracking and the postponement banner. Its state is exposed as mutable live
 * data that the screen observes.
 */
package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import checklist.filter.TaskStatusFilter
import checklist.flexible.TaskGroupItem
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

/** The checklist screen's view model: tasks by status and category, ticks, swipes, tracking and the banner. */
interface TaskChecklistContract {
    fun getViewStateLiveData(): MutableLiveData<ViewState>

    /** Loads the tasks and shows those of [status], by default the one shown now. */
    fun loadTasks(status: TaskStatusFilter = getStatusLiveData().value ?: TaskStatusFilter.TODO, showLoading: Boolean = true)
    fun reloadTasks()
    fun applyStatusFilter(filter: TaskStatusFilter)
    fun onTaskUncompleted(taskId: Int)
    /**
     * ChecklistFragment calls this on a swipe. It then calls removeTask only when the undo
     * snackbar closes without its action, and onTaskUncompleted on undo.
     */
    fun onTaskRemoved(taskId: Int)
    /**
     * Null clears the category filter; the fragment passes null on a second tap of the selected
     * category.
     */
    fun onCategorySelected(category: String?)
    fun removeTask(taskId: Int)
    /**
     * Reached both from a row's tick and from ChecklistScreens.onUpdateChecklist for ticks made on
     * the web checklist.
     */
    fun setTaskCompleted(taskId: Int, isCompleted: Boolean)
    fun getCategoriesLiveData(): MutableLiveData<List<String>>
    fun getHeader(): MutableLiveData<Header>
    fun getStatusLiveData(): MutableLiveData<TaskStatusFilter>
    fun getCategoryFilterLiveData(): MutableLiveData<String?>
    fun getTaskGroups(): MutableList<TaskGroupItem>
    fun getTrackingUrl(): String?
    fun setTrackingEnabled(trackingEnabled: Boolean)
    fun trackSwipeEvent(label: String)
    fun trackCategoryClick(category: String, label: String)
    fun dismissPostponementBanner()
    /**
     * Null means no banner, and the fragment then leaves the banner row out.
     */
    fun getPostponementBanner(): TaskResponse.PostponementBanner?
}
