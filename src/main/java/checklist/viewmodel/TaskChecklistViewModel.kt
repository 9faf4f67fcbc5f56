package checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.flags.FlagStateSource
import checklist.filter.TaskStatusFilter
import checklist.flexible.TaskResponseBridge
import checklist.flexible.TaskGroupItem
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import completetask.CompleteTaskUseCase
import deletetask.DeleteTaskError
import deletetask.DeleteTaskUseCase
import event.Event
import gettasks.GetAllTasksError
import gettasks.GetAllTasksUseCase
import incompletetask.IncompleteTaskUseCase
import android.os.Looper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import disposable.DisposableBag
import disposable.DisposableOwner
import taskstatus.TaskStatusError

/**
 * Acts both as the checklist contract and as a DisposableOwner, forwarding the disposable and
 * scheduler members to rxDelegate.
 */
class TaskChecklistViewModel(
    private val getAllTasksUC: GetAllTasksUseCase,
    private val completeTaskUC: CompleteTaskUseCase,
    private val incompleteTaskUC: IncompleteTaskUseCase,
    private val deleteTaskUC: DeleteTaskUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val preferencesProvider: PreferencesProvider,
    private val sharedEvents: FlagStateSource
) : ViewModel(), TaskChecklistContract, DisposableOwner {

    /**
     * Supplies the disposables and the two schedulers used by every use-case chain below.
     */
    private val rxDelegate = DisposableBag()

    /**
     * Each LiveData is built lazily on first access through its getter, so all readers and writers
     * share one instance.
     */
    private val viewStateLiveData = lazy {
        MutableLiveData<ViewState>()
    }

    /**
     * Starts at zero tasks and zero completed until a load posts the real counters.
     */
    private val headerLiveData = lazy {
        MutableLiveData(Header(0, 0))
    }

    private val categoriesLiveData = lazy {
        MutableLiveData<List<String>>(emptyList())
    }

    private val statusLiveData = lazy {
        MutableLiveData(TaskStatusFilter.TODO)
    }

    /**
     * Null or empty means no category filter; any other text must equal an item's category text
     * exactly.
     */
    private val categoryFilterLiveData = lazy {
        MutableLiveData<String?>()
    }

    /**
     * Starts true, so the first successful load sends the tracking script and stores the URL, then
     * turns itself off until setTrackingEnabled(true) is called.
     */
    private var trackingEnabled = true
    private var trackingUrl: String? = null
    /**
     * Last successful server response, kept for banner lookup and vendor data after completion;
     * null until a load succeeds.
     */
    private var taskResponse: TaskResponse? = null

    /**
     * Working copy of the groups; the local edits mutate its items in place, and every view
     * derives from it.
     */
    private val taskGroups = lazy {
        mutableListOf<TaskGroupItem>()
    }

    override fun getViewStateLiveData(): MutableLiveData<ViewState> {
        return viewStateLiveData.value
    }

    /**
     * Maps a possibly null response into header counters and wrapped groups, with 0 counts and an
     * empty list when data is absent.
     */
    fun toViewState(response: TaskResponse?): TaskResponseBridge {
        val header = Header(response?.header?.totalTasks ?: 0, response?.header?.completedTasks ?: 0)
        val taskGroups = response?.taskGroups?.map { TaskGroupItem(it) }
            ?: emptyList()
        return TaskResponseBridge(
            header = header,
            taskGroups = taskGroups
        )
    }

    /**
     * Loads all tasks, remembers the requested status, and on success rebuilds local state and
     * emits a Tasks view.
     */
    override fun loadTasks(status: TaskStatusFilter, showLoading: Boolean) {
        // Skips the call while the current view state is a Loading content state, to avoid
        // stacking loads.
        if (isLoadingState()) return

        postLoading(showLoading)
        // LiveData setValue must run on the main thread, so off-main callers go through postValue
        // instead.
        if (Looper.myLooper() == Looper.getMainLooper()) getStatusLiveData().value = status else getStatusLiveData().postValue(status)

        // Errors are turned into a Failure value, so the subscriber always receives a Result and
        // never an error signal.
        getAllTasksUC.execute(TaskResponse::class)
            .onErrorResumeNext { throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(throwable)))
            }
            .subscribeOn(observeScheduler)
            .doOnSuccess { result ->
                if (result is Success && isTrackingEnabled()) {
                    setTrackingUrl(result.value.trackingInfo.url)
                    analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    setTrackingEnabled(false)
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> postError(result.error.toViewModelError())
                    is Success -> {
                        // Stored before conversion so the banner and completion lookups see the
                        // newest response.
                        taskResponse = result.value
                        taskResponse?.let { response ->
                            val state: TaskResponseBridge = toViewState(response)
                            applyLoadedState(state)
                        }
                    }
                }
            }.addTo(compositeDisposable)
    }

    /**
     * Uses the interface defaults of loadTasks; it is also what the failure branches below call to
     * resync with the server.
     */
    override fun reloadTasks() {
        loadTasks()
    }

    /**
     * GetAllTasksError.Failed becomes Unexpected, the task status and delete failures get
     * view-model wrappers, and any other error passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is GetAllTasksError.Failed -> {
            ErrorResponse.Unexpected(this)
        }
        is TaskStatusError.Failed -> ViewModelErrors.TaskStatusError(this)
        is DeleteTaskError.Failed -> ViewModelErrors.DeleteTaskError(this)
        else -> this
    }

    /**
     * True only when the current value is ViewState.Content whose payload is
     * ChecklistState.Loading; null or error states count as not loading.
     */
    private fun isLoadingState(): Boolean {
        val contentState = getViewStateLiveData().value as? ViewState.Content<*>
        return contentState?.value is ChecklistState.Loading
    }

    /**
     * Replaces the local groups wholesale, drops any category filter, then renders the current
     * status without item animation.
     */
    private fun applyLoadedState(state: TaskResponseBridge) {
        getHeader().postValue(state.header)
        // The list is cleared and refilled rather than reassigned, because the lazy field holds
        // one shared list instance.
        getTaskGroups().clear()
        getTaskGroups().addAll(state.taskGroups)

        // setValue, not postValue, so the cleared filter is already visible when the show method
        // below reads it.
        getCategoryFilterLiveData().value = null

        when (getStatusLiveData().value) {
            TaskStatusFilter.TODO -> showTodoTasks(animateItems = false)
            TaskStatusFilter.DONE -> showDoneTasks(animateItems = false)
            TaskStatusFilter.ALL -> showAllTasks(animateItems = false)
            else -> Unit
        }
    }

    /**
     * Resets the category filter on every status change and redraws with item animation.
     */
    override fun applyStatusFilter(filter: TaskStatusFilter) {
        getStatusLiveData().value = filter
        getCategoryFilterLiveData().value = null
        when (filter) {
            TaskStatusFilter.ALL -> showAllTasks(animateItems = true)
            TaskStatusFilter.TODO -> showTodoTasks(animateItems = true)
            TaskStatusFilter.DONE -> showDoneTasks(animateItems = true)
            else -> Unit
        }
    }

    /**
     * The body matches showDoneTasks and showAllTasks; which items appear depends on the status
     * read inside filterTasksByStatus, not on which of the three is called.
     */
    private fun showTodoTasks(animateItems: Boolean) {
        val filteredWithStatus = filterTasksByStatus(getTaskGroups())
        val catList = buildCategoryList(filteredWithStatus)

        // The category filter is applied only when it holds non-empty text; otherwise the
        // status-filtered groups are shown as is.
        val categoryApplied = getCategoryFilterLiveData().value
            ?.takeIf { it.isNotEmpty() }
            ?.let { filterTasksByCategory(filteredWithStatus) }
            ?: filteredWithStatus

        // Either branch yields catList, so the posted categories come from the status-filtered
        // groups rather than the category-filtered ones.
        getCategoriesLiveData().postValue(
            if (filteredWithStatus.isEmpty()) catList else categoryApplied.run { catList }
        )

        postContentState(
            ChecklistState.Tasks(taskGroups = categoryApplied, animateItems = animateItems)
        )
    }

    /**
     * Same flow as showTodoTasks; reached from the DONE branches.
     */
    private fun showDoneTasks(animateItems: Boolean) {
        val filteredWithStatus = filterTasksByStatus(getTaskGroups())
        val catList = buildCategoryList(filteredWithStatus)

        val categoryApplied = getCategoryFilterLiveData().value
            ?.takeIf { it.isNotEmpty() }
            ?.let { filterTasksByCategory(filteredWithStatus) }
            ?: filteredWithStatus

        getCategoriesLiveData().postValue(
            if (filteredWithStatus.isEmpty()) catList else categoryApplied.run { catList }
        )

        postContentState(
            ChecklistState.Tasks(taskGroups = categoryApplied, animateItems = animateItems)
        )
    }

    /**
     * Same flow as showTodoTasks; reached from the ALL branches.
     */
    private fun showAllTasks(animateItems: Boolean) {
        val filteredWithStatus = filterTasksByStatus(getTaskGroups())
        val catList = buildCategoryList(filteredWithStatus)

        val categoryApplied = getCategoryFilterLiveData().value
            ?.takeIf { it.isNotEmpty() }
            ?.let { filterTasksByCategory(filteredWithStatus) }
            ?: filteredWithStatus

        getCategoriesLiveData().postValue(
            if (filteredWithStatus.isEmpty()) catList else categoryApplied.run { catList }
        )

        postContentState(
            ChecklistState.Tasks(taskGroups = categoryApplied, animateItems = animateItems)
        )
    }

    /**
     * The caller has already filtered by category, so only the status filter is applied here, and
     * the result is emitted as CategoryTasks.
     */
    private fun showCategoryFilteredTasks(filteredByCategory: List<TaskGroupItem>) {
        postContentState(
            ChecklistState.CategoryTasks(taskGroups = filterTasksByStatus(filteredByCategory))
        )
    }

    /**
     * Renders after a local completion toggle, posting TaskCompleted with the id so the view can
     * tell which item changed.
     */
    private fun showTaskCompleted(
        newTaskGroups: List<TaskGroupItem>,
        taskId: Int
    ) {
        val filteredWithStatus = filterTasksByStatus(newTaskGroups)

        val categoryApplied = getCategoryFilterLiveData().value
            ?.takeIf { it.isNotEmpty() }
            ?.let { filterTasksByCategory(filteredWithStatus) }
            ?: filteredWithStatus

        // If the chosen category has no items left under the current status, the filter is cleared
        // and the whole status-filtered list is shown instead.
        val correctedCategory = if (categoryApplied.isEmpty()) {
            getCategoryFilterLiveData().postValue(null)
            filteredWithStatus
        } else {
            categoryApplied
        }

        // Categories are rebuilt from the status-filtered groups when any remain, so the category
        // list still covers every remaining category.
        getCategoriesLiveData().postValue(
            buildCategoryList(
                if (filteredWithStatus.isEmpty()) correctedCategory else filteredWithStatus
            )
        )

        postContentState(
            ChecklistState.TaskCompleted(
                taskId = taskId,
                filteredTasks = correctedCategory
            )
        )
    }

    /**
     * Same fallback logic as showTaskCompleted, but posts TaskRemoved without an id.
     */
    private fun showTaskRemoved(
        filteredTasks: List<TaskGroupItem>
    ) {
        val filteredWithStatus = filterTasksByStatus(filteredTasks)

        val categoryApplied = getCategoryFilterLiveData().value
            ?.takeIf { it.isNotEmpty() }
            ?.let { filterTasksByCategory(filteredWithStatus) }
            ?: filteredWithStatus

        val correctedCategory = if (categoryApplied.isEmpty()) {
            getCategoryFilterLiveData().postValue(null)
            filteredWithStatus
        } else {
            categoryApplied
        }

        getCategoriesLiveData().postValue(
            buildCategoryList(
                if (filteredWithStatus.isEmpty()) correctedCategory else filteredWithStatus
            )
        )

        postContentState(
            ChecklistState.TaskRemoved(
                filteredTasks = correctedCategory
            )
        )
    }

    private fun filterTasksByStatus(newTaskGroups: List<TaskGroupItem>): List<TaskGroupItem> =
        when (getStatusLiveData().value) {
            TaskStatusFilter.TODO -> filterTasksByCompletion(newTaskGroups, isCompletedFilter = false)
            TaskStatusFilter.DONE -> filterTasksByCompletion(newTaskGroups, isCompletedFilter = true)
            TaskStatusFilter.ALL -> filterTasksByCompletion(newTaskGroups, includeSubtaskFilters = false)
            else -> filterTasksByCompletion(newTaskGroups, isCompletedFilter = false)
        }

    /**
     * Returns new group wrappers holding the kept items, dropping any group left with no items.
     * The items themselves are the same objects, so later in-place edits still reach them.
     */
    private fun filterTasksByCompletion(
        taskGroups: List<TaskGroupItem>,
        isCompletedFilter: Boolean = false,
        includeSubtaskFilters: Boolean = true
    ) = taskGroups.mapNotNull {
        val completedFilter = if (includeSubtaskFilters) {
            it.taskGroup.items.filter { items ->
                items.isCompleted == isCompletedFilter
            }
        } else {
            it.taskGroup.items
        }.filter { items ->
            !items.isRemoved
        }
        if (completedFilter.isNotEmpty()) {
            // The toast is blanked for the completed view and kept, or turned from null into
            // empty, otherwise.
            TaskGroupItem(
                TaskGroup(
                    title = it.taskGroup.title,
                    subtitle = it.taskGroup.subtitle,
                    toast = if (isCompletedFilter) "" else it.taskGroup.toast.orEmpty(),
                    items = completedFilter
                )
            )
        } else {
            null
        }
    }.toMutableList()

    /**
     * Keeps only items whose category text equals the current filter value and drops groups that
     * end up empty; toasts are copied unchanged.
     */
    private fun filterTasksByCategory(taskGroups: List<TaskGroupItem>): List<TaskGroupItem> =
        taskGroups.mapNotNull {
            val cat = getCategoryFilterLiveData().value

            val filteredItems = it.taskGroup.items.filter { item ->
                item.category.text == cat
            }

            if (filteredItems.isNotEmpty()) {
                TaskGroupItem(
                    TaskGroup(
                        title = it.taskGroup.title,
                        subtitle = it.taskGroup.subtitle,
                        toast = it.taskGroup.toast,
                        items = filteredItems
                    )
                )
            } else {
                null
            }
        }.toMutableList()

    /**
     * Example: counts Venue 3, Other 5, Music 3, Food 1 give Music, Venue, Food, Other; equal
     * counts sort by name, and Other sorts last whatever its count.
     */
    private fun buildCategoryList(taskGroups: List<TaskGroupItem>): List<String> {
        val catList = mutableListOf<String>()
        // Most used categories first, ties by name, "Other" always last
        val categoriesWithCount = taskGroups
            .flatMap { row -> row.taskGroup.items.map { it.category.text } }
            .groupingBy { it }
            .eachCount()
            .toList()
            .sortedWith(Comparator { pair1, pair2 ->
                when {
                    // Each text appears once after grouping, so at most one side of a comparison
                    // can be Other.
                    pair1.first == "Other" -> 1
                    pair2.first == "Other" -> -1
                    pair1.second == pair2.second -> pair1.first.compareTo(pair2.first)
                    else -> pair2.second.compareTo(pair1.second)
                }
            })

        // Only the names are kept; the counts serve just for ordering.
        categoriesWithCount.forEach { catList.add(it.first) }

        return catList
    }

    /**
     * Optimistic update. The header count, item flag and view change before the server call, so
     * the UI reacts at once and a failure is undone by a reload.
     */
    override fun setTaskCompleted(taskId: Int, isCompleted: Boolean) {
        updateCompletedTasks(getHeader(), isCompleted)
        updateTaskItems(getTaskGroups(), taskId, changeTo = isCompleted)
        showTaskCompleted(getTaskGroups(), taskId)
        // Both use cases return a Result, and thrown errors are wrapped as TaskStatusError.Failed
        // just below.
        val completeIncompleteCall: Single<Result<Boolean, ErrorResponse>> = when (isCompleted) {
            true -> completeTaskUC.execute(taskId)
            false -> incompleteTaskUC.execute(taskId)
        }
        completeIncompleteCall
            .onErrorResumeNext { t ->
                Single.just(Failure(TaskStatusError.Failed(t)))
            }
            .subscribeOn(observeScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Success -> {
                        // Only a successful completion, not an un-completion, posts the shared
                        // event and the TaskCompletion state.
                        if (isCompleted) {
                            sharedEvents.allCompleted()
                                .postValue(Event(true))
                            // Searched in the stored server response rather than the local groups;
                            // null when no load has succeeded or the id is unknown.
                            val task =
                                taskResponse?.taskGroups?.findTaskById(taskId)
                            getViewStateLiveData().postValue(
                                ViewState.Content(
                                    ChecklistState.TaskCompletion(
                                        taskId,
                                        isCompleted,
                                        if (task?.showVendorSelector == true) {
                                            // Missing category fields become -1 for the id and
                                            // empty strings for the rest.
                                            VendorCategory(
                                                task.category?.id ?: -1,
                                                task.category?.text ?: "",
                                                task.category?.icon ?: "",
                                                task.category?.url ?: ""
                                            )
                                        } else {
                                            null
                                        }
                                    )
                                )
                            )
                        }
                    }
                    is Failure -> {
                        // Runs before observeOn, so the reload starts before the error below is
                        // posted.
                        loadTasks()
                    }
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        // The error is mapped, so a TaskStatusError.Failed reaches the view as
                        // ViewModelErrors.TaskStatusError.
                        postError(result.error.toViewModelError())
                    }
                    is Success -> Unit
                }
            }.addTo(compositeDisposable)
    }

    /**
     * Uses postValue, so it may be called from any thread.
     */
    private fun postError(error: ErrorResponse) {
        getViewStateLiveData().postValue(ViewState.Error(error))
    }

    /**
     * Finds the first group holding the id, then the matching item in it; null when no group has
     * it.
     */
    private fun Collection<TaskGroup>.findTaskById(taskId: Int) =
        firstOrNull { taskGroup ->
            taskGroup.items.any { taskItem ->
                taskItem.taskId == taskId
            }
        }?.items?.find { it.taskId == taskId }

    /**
     * The flag is carried inside the Loading state; isLoadingState treats either value as loading.
     */
    private fun postLoading(showLoading: Boolean) {
        getViewStateLiveData().postValue(
            ViewState.Content(
                ChecklistState.Loading(showLoading)
            )
        )
    }

    private fun postContentState(state: ChecklistState) {
        getViewStateLiveData().postValue(ViewState.Content(state))
    }

    /**
     * Mutates the current Header in place and re-posts the same instance. Example: Header(10, 4)
     * with isCompleted true becomes 10 total and 5 completed; a total of 0 or less resets both
     * counts to 0.
     */
    private fun updateCompletedTasks(
        header: MutableLiveData<Header>,
        isCompleted: Boolean
    ) {
        // Nothing happens while the header LiveData has no value.
        val headerValue = header.value ?: return

        headerValue.run {
            if (totalTasks <= 0) {
                totalTasks = 0
                completedTasks = 0
            } else {
                completedTasks = if (isCompleted) {
                    completedTasks + 1
                } else {
                    completedTasks - 1
                }
            }
            this
        }.also {
            header.postValue(it)
        }
    }

    /**
     * Example: Header(10, 4) becomes 9 total and 4 completed; the completed count is left as is.
     */
    private fun decrementTotalTasks(
        header: MutableLiveData<Header>
    ) {
        val headerValue = header.value ?: return

        headerValue.run {
            if (totalTasks <= 0) {
                totalTasks = 0
                completedTasks = 0
            } else {
                totalTasks -= 1
            }
            this
        }.also {
            header.postValue(it)
        }
    }

    /**
     * Example: Header(0, 3) becomes 1 total and 0 completed, while Header(9, 4) becomes 10 total
     * and 4 completed.
     */
    private fun incrementTotalTasks(
        header: MutableLiveData<Header>
    ) {
        val headerValue = header.value ?: return

        headerValue.run {
            if (totalTasks <= 0) {
                totalTasks = 1
                completedTasks = 0
            } else {
                totalTasks += 1
            }
            this
        }.also {
            header.postValue(it)
        }
    }

    /**
     * Clears the removed flag on the task's items, adds one to the total, and redraws the current
     * status with animation.
     */
    override fun onTaskUncompleted(taskId: Int) {
        incrementTotalTasks(getHeader())
        updateTaskItems(getTaskGroups(), taskId, isRemoved = false)
        applyStatusFilter(getStatusLiveData().value ?: TaskStatusFilter.TODO)
    }

    /**
     * Marks the task's items as removed so every status filter drops them, lowers the total, and
     * renders the TaskRemoved state. No server call happens here.
     */
    override fun onTaskRemoved(taskId: Int) {
        decrementTotalTasks(getHeader())
        updateTaskItems(getTaskGroups(), taskId, isRemoved = true)
        showTaskRemoved(getTaskGroups())
    }

    /**
     * Every item with the given id in every group is updated; a null argument leaves that flag
     * untouched.
     */
    private fun updateTaskItems(
        newTaskGroups: List<TaskGroupItem>,
        taskId: Int,
        changeTo: Boolean? = null,
        isRemoved: Boolean? = null
    ) {
        newTaskGroups.forEach { taskGroupItem ->
            taskGroupItem.taskGroup.items.filter {
                it.taskId == taskId
            }.forEach {
                changeTo?.let { completed ->
                    it.isCompleted = completed
                }
                isRemoved?.let { removed ->
                    it.isRemoved = removed
                }
            }
        }
    }

    /**
     * A null or empty category shows all local groups; in every case the status filter is still
     * applied by showCategoryFilteredTasks.
     */
    override fun onCategorySelected(category: String?) {
        getCategoryFilterLiveData().value = category

        val tasks = getTaskGroups()
        val filtered = if (category?.isNotEmpty() == true) {
            filterTasksByCategory(tasks)
        } else {
            tasks
        }

        showCategoryFilteredTasks(filtered)
    }

    /**
     * Server-side delete. Success changes nothing locally, while failure reloads all tasks and
     * then posts a mapped DeleteTaskError.
     */
    override fun removeTask(taskId: Int) {
        deleteTaskUC.execute(taskId)
            .onErrorResumeNext { t ->
                Single.just(Failure(DeleteTaskError.Failed(t)))
            }
            .subscribeOn(observeScheduler)
            .doOnSuccess { result ->
                when (result) {
                    is Success -> Unit
                    is Failure -> loadTasks()
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        // The mapping turns DeleteTaskError.Failed into
                        // ViewModelErrors.DeleteTaskError.
                        postError(result.error.toViewModelError())
                    }
                    is Success -> Unit
                }
            }.addTo(compositeDisposable)
    }

    override fun getCategoriesLiveData(): MutableLiveData<List<String>> =
        categoriesLiveData.value

    override fun getHeader(): MutableLiveData<Header> =
        headerLiveData.value

    override fun getStatusLiveData(): MutableLiveData<TaskStatusFilter> =
        statusLiveData.value

    override fun getCategoryFilterLiveData(): MutableLiveData<String?> =
        categoryFilterLiveData.value

    /**
     * Set only by the first successful load while tracking is enabled; null until then.
     */
    override fun getTrackingUrl(): String? {
        return trackingUrl
    }

    fun isTrackingEnabled(): Boolean {
        return trackingEnabled
    }

    override fun setTrackingEnabled(trackingEnabled: Boolean) {
        this.trackingEnabled = trackingEnabled
    }

    fun setTrackingUrl(trackingUrl: String?) {
        this.trackingUrl = trackingUrl
    }

    /**
     * The event is sent to the web view only when it yields a non-empty script.
     */
    override fun trackSwipeEvent(label: String) {
        GoogleAnalyticsEvent(
            "Checklist",
            "a-swipe",
            label,
            1,
            0
        ).javascript.takeIf { it.isNotEmpty() }?.let {
            analyticsUtils.trackInWebView(it)
        }
    }

    override fun trackCategoryClick(category: String, label: String) {
        GoogleAnalyticsEvent(
            category,
            "a-click",
            label,
            1,
            0
        ).javascript.takeIf { it.isNotEmpty() }?.let {
            analyticsUtils.trackInWebView(it)
        }
    }

    /**
     * Returns the shared mutable list itself, so callers' changes affect all later filtering.
     */
    override fun getTaskGroups(): MutableList<TaskGroupItem> {
        return taskGroups.value
    }

    /**
     * Two-step dismissal. The first dismissal stores today's date and hides the banner for the
     * interval; a dismissal after that sets the permanent flag.
     */
    override fun dismissPostponementBanner() {
        val storedDateExists = preferencesProvider.contains(
            KEY_POSTPONEMENT_BANNER_NAME,
            KEY_POSTPONEMENT_BANNER_TIME
        )

        when {
            storedDateExists -> {
                preferencesProvider.putBoolean(
                    KEY_POSTPONEMENT_BANNER_NAME,
                    KEY_POSTPONEMENT_BANNER_FOREVER,
                    true
                )
            }
            storedDateExists.not() -> {
                preferencesProvider.putString(
                    KEY_POSTPONEMENT_BANNER_NAME,
                    KEY_POSTPONEMENT_BANNER_TIME,
                    Date().toString(DATE_FORMAT)
                )
            }
        }
    }

    /**
     * Returns null until a load has stored a response, even when the interval allows showing the
     * banner.
     */
    override fun getPostponementBanner(): TaskResponse.PostponementBanner? {
        val shouldShowBanner = shouldShowPostponementBanner(
            POSTPONE_BANNER_INTERVAL_DAYS
        )

        return when (shouldShowBanner) {
            true -> {
                taskResponse?.postponementBanner
            }
            false -> null
        }
    }

    /**
     * True when no dismissal date is stored or the stored date cannot be parsed; false once the
     * permanent flag is set; otherwise true only when enough whole days have passed.
     */
    private fun shouldShowPostponementBanner(days: Int): Boolean {
        val storedDate = preferencesProvider.getString(
            KEY_POSTPONEMENT_BANNER_NAME,
            KEY_POSTPONEMENT_BANNER_TIME
        )

        if (storedDate != null) {
            val forever = preferencesProvider.getBoolean(
                KEY_POSTPONEMENT_BANNER_NAME,
                KEY_POSTPONEMENT_BANNER_FOREVER
            )

            when (forever) {
                true -> return false
                false -> {
                    // The date is stored without a time of day, so the interval is measured from
                    // however toDate reads that day.
                    val previousDate = storedDate.toDate(DATE_FORMAT)
                        ?: return true
                    val currentDate = Date()
                    // toDays truncates, so 4 days and 23 hours count as 4.
                    val differenceInDays = TimeUnit.MILLISECONDS.toDays(
                        currentDate.time - previousDate.time
                    )

                    // Example: with the 5-day interval, a dismissal 3 days ago keeps the banner
                    // hidden, and one 5 or more days ago shows it again.
                    return differenceInDays >= days
                }
            }
        }

        return true
    }

    /**
     * Disposing stops pending use-case chains from posting into LiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    /**
     * All Rx plumbing is delegated to rxDelegate, so the schedulers used above come from
     * DisposableBag.
     */
    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    /**
     * Forwards to rxDelegate with the caller's schedulers, not the ones exposed above.
     */
    override fun <T : Any> subscribeObservable(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        rxDelegate.subscribeObservable(observable, observeScheduler, subscribeScheduler, action)
    }

    override fun clearSubscriptions() {
        rxDelegate.clearSubscriptions()
    }

    companion object {
        /**
         * Number of whole days a first dismissal hides the banner.
         */
        private const val POSTPONE_BANNER_INTERVAL_DAYS = 5

        /**
         * Day, abbreviated month name and four-digit year, the format used both to store and to
         * parse the dismissal date.
         */
        private const val DATE_FORMAT = "ddMMMyyyy"
        private const val KEY_POSTPONEMENT_BANNER_NAME = "TaskPostponementBanner"
        private const val KEY_POSTPONEMENT_BANNER_TIME = "banner_closed_at"
        private const val KEY_POSTPONEMENT_BANNER_FOREVER = "banner_closed_permanent"
    }
}
