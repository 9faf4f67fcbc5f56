/*
 * Shows the checklist from the activity-scoped view model's ViewState and sends row events back to
 * it. onViewCreated builds the adapter, header and filter bar, observes the state and starts the
 * load; render then rebuilds the rows through show, which keeps the last groups so closing the
 * banner can redraw them. A swiped task leaves the list at once, and its delete is committed only
 * when the snackbar closes without undo.
 */
package checklist.screen

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checklist.managetask.ManageTaskFragment
import app.vendorsearch.CategoryVendorSearchFragment
import app.tasks.BooleanUseCase
import checklist.filter.TaskStatusFilter
import checklist.flexible.FilterBarItem
import checklist.flexible.HeaderItem
import checklist.flexible.PostponementBannerItem
import checklist.flexible.TaskAdapter
import checklist.flexible.TaskGroupItem
import checklist.flexible.TaskSubItem
import checklist.viewmodel.ChecklistState
import checklist.viewmodel.TaskChecklistViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.google.android.material.snackbar.Snackbar
import expense.addform.AddExpenseFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The checklist: its counts, the status and category filters, the postponed-tasks banner and the
 * tasks by period. A task is ticked with its box, opened with a tap and deleted with a swipe (undone
 * from the snackbar; the server delete is sent when the snackbar goes without an undo).
 */
class ChecklistFragment : Fragment(R.layout.fragment_checklist) {

    /**
     * Scoped to the activity, so ChecklistScreens.onUpdateChecklist, which takes the view model
     * from the activity, reaches this same instance.
     */
    private val viewModel: TaskChecklistViewModel by activityViewModel()
    private val addPostponedTasks: BooleanUseCase by inject()
    private val disposables = CompositeDisposable()
    private lateinit var adapter: TaskAdapter
    private lateinit var header: HeaderItem
    private lateinit var filterBar: FilterBarItem
    /**
     * The groups last shown; closeBanner redraws from them without asking the view model.
     */
    private var groups: List<TaskGroupItem> = emptyList()
    /** The state the view model held when this view was made: a tick's vendor search it names was offered before. */
    private var earlierState: ViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = TaskAdapter(emptyList(), viewModel::setTaskCompleted, ::openTask, ::onTaskSwiped)
        header = HeaderItem(viewModel.getHeader())
        // A null category filter reaches the filter bar as an empty string.
        filterBar = FilterBarItem(
            viewModel.getCategoriesLiveData(),
            Transformations.map(viewModel.getCategoryFilterLiveData()) { it.orEmpty() },
            ::onCategoryClick,
            viewModel.getStatusLiveData(),
            ::showNextStatus
        )
        view.findViewById<RecyclerView>(R.id.checklist_list)!!.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.checklist_add_task)!!.setOnClickListener { ChecklistScreens.open(requireActivity(), ManageTaskFragment()) }
        view.findViewById<View>(R.id.checklist_add_expense)!!.setOnClickListener { ChecklistScreens.open(requireActivity(), AddExpenseFragment()) }
        // Read before observing, because LiveData hands its current value to a new observer at
        // once; comparing against it keeps a TaskCompletion left from an earlier view from opening
        // the vendor search again.
        earlierState = viewModel.getViewStateLiveData().value
        viewModel.getViewStateLiveData().observe(viewLifecycleOwner, ::render)
        viewModel.loadTasks()
    }

    /**
     * Drops a pending postponed-tasks request so its callback can't reach a view that is gone.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        // The spinner shows only for Content holding Loading with showLoading true; every other
        // state, errors included, hides it.
        val loading = ((state as? ViewState.Content<*>)?.value as? ChecklistState.Loading)?.showLoading == true
        requireView().findViewById<View>(R.id.checklist_progress)!!.visibility = if (loading) View.VISIBLE else View.GONE
        when (state) {
            is ViewState.Content<*> -> when (val content = state.value) {
                is ChecklistState.Tasks -> show(content.taskGroups)
                is ChecklistState.CategoryTasks -> show(content.taskGroups)
                is ChecklistState.TaskCompleted -> show(content.filteredTasks)
                is ChecklistState.TaskRemoved -> show(content.filteredTasks)
                is ChecklistState.TaskCompletion -> content.vendorCategory?.takeIf { state !== earlierState }?.let { CategoryVendorSearchFragment.newInstance(it).show(parentFragmentManager, VENDOR_SEARCH_TAG) }
                else -> Unit
            }
            is ViewState.Error -> toast(getString(if (state.error is ErrorResponse.NoInternet) R.string.checklist_no_internet else R.string.checklist_error))
            else -> Unit
        }
    }

    /**
     * Rows run header, filter bar, the banner when the view model has one, then the groups; with
     * no groups, one TaskSubItem(null, false) takes their place.
     */
    private fun show(taskGroups: List<TaskGroupItem>) {
        groups = taskGroups
        taskGroups.forEach { group -> group.subItems.forEach { it.isSwipeable = true } }
        val banner = viewModel.getPostponementBanner()?.let { PostponementBannerItem(it, ::addPostponedTasks, ::closeBanner) }
        adapter.updateDataSet(listOfNotNull(header, filterBar, banner) + taskGroups.ifEmpty { listOf(TaskSubItem(null, false)) })
    }

    /**
     * On Success the tasks are reloaded; any other result shows the generic error toast. The
     * result is handled on the main thread because both outcomes touch the UI.
     */
    private fun addPostponedTasks() {
        addPostponedTasks.invoke()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> if (result is Success) viewModel.reloadTasks() else toast(getString(R.string.checklist_error)) }
            .addTo(disposables)
    }

    private fun closeBanner() {
        viewModel.dismissPostponementBanner()
        show(groups)
    }

    /**
     * Tapping the selected category again passes null and clears the filter: with "Venue"
     * selected, a tap on "Venue" sends null, and a tap on another title sends that title.
     */
    private fun onCategoryClick(item: GPFilterBarItem) {
        viewModel.trackCategoryClick(TRACKING_CATEGORY, item.title)
        viewModel.onCategorySelected(item.title.takeUnless { it == viewModel.getCategoryFilterLiveData().value })
    }

    private fun showNextStatus() {
        val status = viewModel.getStatusLiveData().value ?: TaskStatusFilter.TODO
        viewModel.applyStatusFilter(TaskStatusFilter.values()[(status.ordinal + 1) % TaskStatusFilter.values().size])
    }

    private fun openTask(task: TaskItem) = ChecklistScreens.open(
        requireActivity(),
        ManageTaskFragment.edit(TaskDetail(task.taskId, task.title, null, task.date, task.category, task.period))
    )

    /**
     * The task is removed from the list and the swipe is tracked before the snackbar appears.
     */
    private fun onTaskSwiped(taskId: Int) {
        viewModel.onTaskRemoved(taskId)
        viewModel.trackSwipeEvent(SWIPE_LABEL)
        Snackbar.make(requireView(), R.string.checklist_task_removed, Snackbar.LENGTH_LONG)
            .setAction(R.string.checklist_undo) { viewModel.onTaskUncompleted(taskId) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    // Any close but the undo action commits the delete: a timeout, a swipe away,
                    // or being replaced by the next swipe's snackbar. So several quick swipes each
                    // end in removeTask.
                    if (event != DISMISS_EVENT_ACTION) viewModel.removeTask(taskId)
                }
            })
            .show()
    }

    private fun toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    /**
     * The tracking category, the swipe label and the fragment tag of the vendor search dialog.
     */
    private companion object {
        const val TRACKING_CATEGORY = "Checklist"
        const val SWIPE_LABEL = "delete"
        const val VENDOR_SEARCH_TAG = "vendor_search"
    }
}
