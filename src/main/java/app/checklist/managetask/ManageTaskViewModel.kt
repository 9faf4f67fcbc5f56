/*
 * Holds the editable fields of a task form, republishes whether they are valid after every edit,
 * and runs the use cases that load the form and save the task. Assigning taskDetail seeds the
 * fields. loadNewTaskForm, createTask and editTask each map a use case result to a ViewState and
 * write it to the shared state flow. Their subscriptions go into compositeDisposable, which is
 * disposed when the view model is cleared.
 */
package app.checklist.managetask

import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toDateTime

import createtask.CreateNewTaskErrors.CreateNewTaskError
import createtask.CreateNewTaskUseCase

import disposable.DisposableBag
import disposable.DisposableOwner

import edittask.EditTaskErrors.EditTaskError
import edittask.EditTaskUseCase

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

import java.util.Date
import java.util.concurrent.TimeUnit

import managetaskstate.ManageTaskContent.FormLoadedContent
import managetaskstate.ManageTaskContent.FormUpdatedContent
import managetaskstate.ManageTaskContent.TaskSavedContent
import managetaskstate.ManageTaskError.ViewModelCreateError
import managetaskstate.ManageTaskError.ViewModelEditError
import managetaskstate.ManageTaskError.ViewModelFormError

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskResponse

import newtaskform.GetNewTaskFormErrors.GetNewTaskFormError
import newtaskform.GetNewTaskFormUseCase

import kotlinx.coroutines.flow.MutableStateFlow

internal class ManageTaskViewModel(
    private val getNewTaskFormUC: GetNewTaskFormUseCase,
    private val createNewTaskUC: CreateNewTaskUseCase,
    private val editTaskUC: EditTaskUseCase
) : ViewModel(), ManageTaskView, DisposableOwner by DisposableBag() {

    /**
     * Starts as null, so collectors see no state until the first edit, load or save publishes one.
     */
    private val mutableState: MutableStateFlow<ViewState?> = MutableStateFlow(null)

    override var taskDetail: TaskDetail? = null
        set(value) {
            // Copies the detail into the editable fields and overwrites any edits made so far; a
            // null detail clears them all. A category or period whose id is 0 or lower counts as
            // unset, e.g. a category with id 0 leaves category null and the form invalid.
            field = value
            title = value?.title
            description = value?.description
            date = value?.date?.toDate()
            category = value?.category?.takeIf { it.id > 0 }
            period = value?.period?.takeIf { it.id > 0 }
        }
    var title: String? = null
    var description: String? = null
    override var date: Date? = null
    var period: Period? = null
    var category: Category? = null

    /**
     * Returns the same mutable flow the view model writes to; the interface exposes it only as
     * StateFlow.
     */
    override val state: MutableStateFlow<ViewState?>
        get() = mutableState

    /**
     * Each call replaces the current state, including Loading or an error, with a content state
     * that carries only the validity flag.
     */
    fun publishContent() {
        mutableState.value = ViewState.Content(FormUpdatedContent(isFormValid()))
    }

    override fun updateTitle(title: String) {
        this.title = title
        publishContent()
    }

    override fun loadNewTaskForm() {
        // Passes the current task id, which is null unless taskDetail was assigned beforehand, so
        // taskDetail must be set first when editing. Upstream errors become a Failure, so the
        // subscriber only receives values and the state turns into ViewState.Error instead of the
        // stream failing.
        getNewTaskFormUC.execute(ManageTaskForm::class, taskDetail?.taskId)
            .onErrorResumeNext { Single.just(Failure(GetNewTaskFormError(it))) }
            .subscribeOn(observeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(FormLoadedContent(result.value))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { mutableState.value = it }
            .addTo(compositeDisposable)
    }

    override fun updateDescription(description: String) {
        this.description = description
        publishContent()
    }

    override fun updatePeriod(period: Period?) {
        this.period = period
        publishContent()
    }

    override fun updateDate(date: Date?) {
        this.date = date
        publishContent()
    }

    override fun updateCategory(category: Category) {
        this.category = category
        publishContent()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending load and save subscriptions so their results are not written after the
        // view model is cleared.
        compositeDisposable.dispose()
    }

    // A title longer than three characters, a period or a date, and a category are required
    fun isFormValid(): Boolean {
        // For example "Gym" has length 3 and fails while "Gyms" passes; a null title counts as
        // empty.
        val isValidTitle = title.orEmpty().length > 3
        val isValidPeriodOrDate = period != null || date != null
        val isValidCategory = category != null

        return isValidTitle && isValidPeriodOrDate && isValidCategory
    }

    // Wraps use case errors into the view model's own error types
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is GetNewTaskFormError -> ViewModelFormError(this)
            is CreateNewTaskError -> ViewModelCreateError(this)
            is EditTaskError -> ViewModelEditError(this)
            else -> this
        }

    override fun saveTask() {
        // Loading is set first. If validation then fails in createTask or editTask, publishContent
        // replaces it with content showing the form as invalid.
        mutableState.value = ViewState.Loading
        val taskTitle = title.orEmpty()
        // A present task id selects editing, and the return keeps the create path from also
        // running. With no taskDetail or no id, a new task is created instead.
        taskDetail?.taskId?.let { taskId ->
            editTask(taskId, taskTitle, description)
            return
        }
        createTask(taskTitle, description)
    }

    private fun createTask(title: String, description: String?) {
        if (!isFormValid()) return publishContent()

        // The selected Date is sent as its millisecond time formatted to a yyyy-MM-dd string, or
        // as null when only a period was chosen.
        val date = date?.time?.toDateTime(
            format = "yyyy-MM-dd",
            timeUnit = TimeUnit.MILLISECONDS
        )

        // Period and category are sent by id only; on success, the returned task is published as
        // TaskSavedContent.
        createNewTaskUC.execute(
            title = title,
            description = description,
            date = date,
            period = period?.id,
            categoryId = category?.id ?: 0,
            type = ManageTaskResponse::class
        )
            .onErrorResumeNext { Single.just(Failure(CreateNewTaskError(it))) }
            .subscribeOn(observeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(
                        TaskSavedContent(result.value.task)
                    )
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { mutableState.value = it }
            .addTo(compositeDisposable)
    }

    private fun editTask(taskId: Int, title: String, description: String?) {
        // Uses the same validation and result mapping as createTask, but also passes the task id
        // to the edit use case.
        if (!isFormValid()) return publishContent()

        val date = date?.time?.toDateTime(
            format = "yyyy-MM-dd",
            timeUnit = TimeUnit.MILLISECONDS
        )

        editTaskUC.execute(
            taskId = taskId,
            title = title,
            description = description,
            date = date,
            period = period?.id,
            categoryId = category?.id ?: 0,
            type = ManageTaskResponse::class
        )
            .onErrorResumeNext { Single.just(Failure(EditTaskError(it))) }
            .subscribeOn(observeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(
                        TaskSavedContent(result.value.task)
                    )
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { mutableState.value = it }
            .addTo(compositeDisposable)
    }
}
