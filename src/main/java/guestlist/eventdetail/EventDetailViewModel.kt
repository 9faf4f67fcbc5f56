/*
 * Drives an event's guest-list screen: it fetches the event detail and event settings through use
 * cases, caches the detail in response, and turns it into grouped guest lists for the selected
 * tab, published through the viewState LiveData. Tab switches rebuild the view state from the
 * cached response without fetching again. The three move actions call their use case and, on
 * success, reload the detail scrolled to the target group. Each request runs on observeScheduler,
 * maps its Result to a ViewState and writes it on subscribeScheduler. A Loading state in viewState
 * acts as a guard, so reloads and two of the move actions are skipped while one is in progress,
 * and all subscriptions are disposed when the ViewModel is cleared.
 */
package guestlist.eventdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import getevent.GetEventUseCase
import geteventsettings.GetEventSettingsErrors.EventSettingsError
import geteventsettings.GetEventSettingsUseCase
import guestgroup.EventDetailGroup
import guestitem.GuestItem
import guestlist.state.ErrorState
import guestlist.state.GuestListState
import movetogroup.MoveGuestUseCase
import movetogroup.MoveToGroupErrors.MoveToGroupError
import movetolist.MoveGuestToListUseCase
import movetolist.MoveToListErrors.MoveToListError
import movetomenu.MoveGuestToMenuUseCase
import movetomenu.MoveToMenuErrors.MoveToMenuError
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import disposable.DisposableBag
import disposable.DisposableOwner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Event Detail View Model.
 * View model for User's events
 */
class EventDetailViewModel(
    private val eventId: Int,
    private val getEventUseCase: GetEventUseCase,
    private val getEventSettingsUseCase: GetEventSettingsUseCase,
    private val moveGuestToGroupUseCase: MoveGuestUseCase,
    private val moveGuestToListUseCase: MoveGuestToListUseCase,
    private val moveGuestToMenuUseCase: MoveGuestToMenuUseCase,
    private val analyticsUtils: AnalyticsUtils,
    override val isShowInputAddGuest: Boolean
) : ViewModel(), EventDetailContract, DisposableOwner by DisposableBag() {

    /**
     * Fixed at true; nothing in this class changes it.
     */
    override val isEnabled: Boolean = true

    /**
     * Holds the selected tab and starts at GROUPS; loadEventDetail falls back to GROUPS too if it
     * is ever null.
     */
    override val viewType: MutableLiveData<EventDetailViewType> by lazy { MutableLiveData(EventDetailViewType.GROUPS) }
    /**
     * Stays empty until a successful loadEventForm publishes the tabs allowed by the event
     * settings.
     */
    override val tabs: MutableLiveData<List<EventDetailViewType>> by lazy { MutableLiveData<List<EventDetailViewType>>(emptyList()) }
    /**
     * Created without a value, so the loading guard sees no Loading state before the first
     * request.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Null until the first successful detail load, then replaced on every later success;
     * buildViewState reads it for every tab switch.
     */
    override var response: EventDetailResponse? = null

    /**
     * Passed to every toGuestGroups call; it posts an AddGuest state for the chosen group, which
     * replaces whatever list state was shown.
     */
    private val onItemSelected: (Int) -> Unit = { groupId ->
        viewState.postValue(ViewState.Content(GuestListState.AddGuest(groupId)))
    }

    /**
     * Wraps move errors as CauseFailure and settings errors as ErrorFailure; anything else, such
     * as the ErrorResponse.Unexpected made in loadEventDetail, passes through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse = when (error) {
        is MoveToGroupError, is MoveToListError, is MoveToMenuError -> ErrorState.CauseFailure(error)
        is EventSettingsError -> ErrorState.ErrorFailure(error)
        else -> error
    }

    // True while the current view state is a loading state
    private fun hasLoadedContent(): Boolean {
        // Only a Content state whose payload is GuestListState.Loading counts, so an Error state
        // or an EventDetailLoaded state lets a new request start.
        return (viewState.value as? ViewState.Content<*>)?.run {
            value is GuestListState.Loading
        } == true
    }

    /**
     * Used by the analytics step to tell the first successful load from later ones.
     */
    private fun hasResponse(): Boolean = response != null

    /**
     * Move actions use the default, so they always show the loading indicator; loadEventDetail
     * passes its caller's flag through.
     */
    private fun setLoadingState(showLoading: Boolean = true) {
        // Set at once (the callers run on the main thread), so the next call's guard sees it.
        viewState.value = ViewState.Content(GuestListState.Loading(showLoading))
    }

    /**
     * Copies the icon, title and the three guest totals straight from the response into the
     * header.
     */
    fun EventDetailResponse.buildHeader(): EventDetailHeader =
        EventDetailHeader(
            iconUrl,
            title,
            totalGuests,
            totalAttending,
            totalDeclined
        )

    /**
     * Builds the whole screen state from the cached response; with no response yet, for example
     * after selectTab before any load finishes, it returns an Error holding a
     * NullPointerException.
     */
    fun buildViewState(
        viewType: EventDetailViewType,
        isFirstTime: Boolean = false,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    ): ViewState {
        // The when has no else branch, so each of the five tab types maps to one grouping: the
        // list of groups in the response paired with the Guest property that assigns each guest to
        // one of them.
        return response?.let { data ->
            val groups: List<EventDetailGroup> = when (viewType) {
                EventDetailViewType.GROUPS -> {
                    // Only the GROUPS tab drops groups; a group is kept only if at least one of
                    // its GuestItem entries has a guest, so empty groups are hidden here but stay
                    // visible on the other tabs.
                    toGuestGroups(data.groupList, data.guestList, Guest::groupId, onItemSelected = onItemSelected, onGroupAction = null, eventId = eventId).filter {
                        it.items?.filterIsInstance<GuestItem>()?.any { item -> item.guest != null } == true
                    }
                }
                // Attendance groups come from the fixed guestStatuses list rather than from the
                // response.
                EventDetailViewType.ATTENDANCE -> toGuestGroups(guestStatuses, data.guestList, Guest::statusId, onItemSelected = onItemSelected, onGroupAction = null, eventId = eventId)
                EventDetailViewType.MENU -> toGuestGroups(data.menuList, data.guestList, Guest::menuId, onItemSelected = onItemSelected, onGroupAction = null, eventId = eventId)
                EventDetailViewType.SEATING_CHART -> toGuestGroups(data.tableList, data.guestList, Guest::tableId, onItemSelected = onItemSelected, onGroupAction = null, eventId = eventId)
                EventDetailViewType.LISTS -> toGuestGroups(data.listList, data.guestList, Guest::listId, onItemSelected = onItemSelected, onGroupAction = null, eventId = eventId)
            }.toList()

            // A guest id wins over a group id when both are given; with neither, the position is
            // -1, as on every tab switch.
            val scrollToPosition = when {
                scrollToGuestId != null -> groups.indexOfGuest(scrollToGuestId)
                scrollToGroupId != null -> groups.indexOfGroup(scrollToGroupId)
                else -> -1
            }

            val header = data.buildHeader()
            val banner = data.banner

            // A pending banner with pendingNumber 0 or below is dropped, for example 0 becomes
            // null, so only a positive count reaches the view.
            val pendingGuestsBanner = data.pendingGuestsBanner?.run {
                if (pendingNumber <= 0) {
                    null
                } else {
                    this
                }
            }

            // The two flags passed after the banners are always opposite: true then false on a
            // fresh load, false then true on a tab switch.
            ViewState.Content(
                GuestListState.EventDetailLoaded(
                    header,
                    groups,
                    banner,
                    pendingGuestsBanner,
                    isFirstTime,
                    !isFirstTime,
                    scrollToPosition
                )
            )
        } ?: ViewState.Error(NullPointerException())
    }

    /**
     * Has no loading guard and sets no loading state, so it can run alongside a detail load.
     */
    override fun loadEventForm() {
        // onErrorResumeNext turns a thrown error into a Failure result, so the subscriber, which
        // has no error handler, always receives a value.
        getEventSettingsUseCase.execute(eventId, EventFormInfo::class)
            .onErrorResumeNext { Single.just<Result<EventFormInfo, ErrorResponse>>(Failure(EventSettingsError(it))) }
            .subscribeOn(observeScheduler)
            .map { result ->
                when (result) {
                    is Success -> {
                        // Tabs are posted with postValue because this map runs on the worker
                        // scheduler, before the EventFormLoaded state is emitted.
                        publishVisibleTabs(result.value.settings)
                        ViewState.Content(GuestListState.EventFormLoaded(result.value))
                    }
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Keeps every view type in enum declaration order except MENU when the menu is disabled and
     * SEATING_CHART when tables are disabled, for example four tabs with menus off and tables on,
     * three with both off.
     */
    fun publishVisibleTabs(settings: EventFormInfo.Settings) {
        tabs.postValue(EventDetailViewType.values().toList().filter {
            !(
                (it == EventDetailViewType.MENU && !settings.isMenuEnabled)
                    || (it == EventDetailViewType.SEATING_CHART && !settings.isTableEnabled)
                )
        })
    }

    /**
     * Skipped entirely while a Loading state is shown, which also makes refreshState do nothing
     * during a load.
     */
    override fun loadEventDetail(
        showLoading: Boolean,
        scrollToGuestId: Int?,
        scrollToGroupId: Int?
    ) {
        if (hasLoadedContent()) {
            return
        }
        setLoadingState(showLoading)
        getEventUseCase.execute(eventId, EventDetailResponse::class)
            .onErrorResumeNext { Single.just<Result<EventDetailResponse, ErrorResponse>>(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(observeScheduler)
            .doOnSuccess {
                // This runs before the map below stores the response, so tracking fires only on
                // the first successful load and not on refreshes or reloads after a move.
                if (it is Success && !hasResponse()) {
                    analyticsUtils.trackInWebView(it.value.trackingInfo.javascript)
                }
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // The response is cached here so later tab switches can rebuild without
                        // fetching.
                        response = result.value
                        val viewType = this.viewType.value ?: EventDetailViewType.GROUPS
                        // Built as a first-time state, with the requested scroll target.
                        buildViewState(viewType, true, scrollToGuestId, scrollToGroupId)
                    }
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe { viewState.value = it }
            .addTo(disposables)
    }

    /**
     * Guarded and shows the loading indicator, so a second move or reload started meanwhile is
     * ignored.
     */
    override fun moveGuestsToGroup(guestsToMove: List<Guest>, groupId: Int) {
        if (hasLoadedContent()) {
            return
        }
        setLoadingState()
        moveGuestToGroupUseCase.execute(guestsToMove.map(Guest::id), groupId)
            .onErrorResumeNext { Single.just<Result<Boolean, ErrorResponse>>(Failure(MoveToGroupError(it))) }
            .subscribeOn(observeScheduler)
            .map {
                // A Success is wrapped as Content of the Result itself; on Failure no reload
                // follows and the error state stays.
                when (it) {
                    is Success -> ViewState.Content(it)
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe {
                // Writing the Content state first replaces Loading, so the guard in
                // loadEventDetail lets the reload scroll to the target group; setValue needs the
                // main thread, so subscribeScheduler must deliver there.
                viewState.value = it
                if (it is ViewState.Content<*>) {
                    loadEventDetail(scrollToGroupId = groupId)
                }
            }
            .addTo(disposables)
    }

    /**
     * Unlike the other two moves, this one checks no loading guard and sets no loading state
     * before calling the use case, which also receives the event id.
     */
    override fun moveGuestsToList(guestsToMove: List<Guest>, groupId: Int) {
        moveGuestToListUseCase.execute(guestsToMove.map(Guest::id), groupId, eventId)
            .onErrorResumeNext { Single.just<Result<Boolean, ErrorResponse>>(Failure(MoveToListError(it))) }
            .subscribeOn(observeScheduler)
            .map {
                when (it) {
                    is Success -> ViewState.Content(it)
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe {
                // A reload starts on success and scrolls to the target list. The result replaces
                // any Loading state first, so a load already running does not stop the reload.
                viewState.value = it
                if (it is ViewState.Content<*>) {
                    loadEventDetail(scrollToGroupId = groupId)
                }
            }
            .addTo(disposables)
    }

    /**
     * Same guard, loading state and reload flow as moveGuestsToGroup, with the event id passed to
     * the use case.
     */
    override fun moveGuestsToMenu(guestsToMove: List<Guest>, groupId: Int) {
        if (hasLoadedContent()) {
            return
        }
        setLoadingState()
        moveGuestToMenuUseCase.execute(guestsToMove.map(Guest::id), groupId, eventId)
            .onErrorResumeNext { Single.just<Result<Boolean, ErrorResponse>>(Failure(MoveToMenuError(it))) }
            .subscribeOn(observeScheduler)
            .map {
                when (it) {
                    is Success -> ViewState.Content(it)
                    is Failure -> ViewState.Error(toViewModelError(it.error))
                }
            }
            .observeOn(subscribeScheduler)
            .subscribe {
                viewState.value = it
                if (it is ViewState.Content<*>) {
                    loadEventDetail(scrollToGroupId = groupId)
                }
            }
            .addTo(disposables)
    }

    /**
     * Reloads with the defaults from the contract, so it is ignored while a load is already
     * running.
     */
    override fun refreshState() = loadEventDetail()

    override fun selectTab(tab: EventDetailViewType) {
        // Reselecting the current tab does nothing; a new tab is rebuilt from the cached response
        // with no scroll target and no network call.
        if (viewType.value != tab) {
            viewType.value = tab
            viewState.postValue(buildViewState(tab, false))
        }
    }

    /**
     * Disposing first stops pending requests from writing to viewState after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        @JvmField
        val guestStatuses: List<GuestStatus> =
            Guest.Status.values().filter { it != Guest.Status.NONE }.map { status -> GuestStatus(status) }
    }
}
