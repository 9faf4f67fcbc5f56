/*
 * Drives an event's guest list screen: it loads every guest through a use case, keeps the result
 * in response, and turns it into one per-tab ViewState that it pushes on viewState, updating tabs
 * and events alongside. viewState doubles as a busy flag, because fetchGuests and
 * selectGuestsToMove do nothing while it holds a Loading state. A successful fetch triggers an
 * email confirmation check, and moving guests ends by fetching again. Saving a guest appends a
 * local copy to response and remaps it instead of fetching again. Each Rx chain subscribes on
 * subscribeScheduler, delivers on observeScheduler and is added to disposables, which are disposed
 * in onCleared.
 */
package guestlist.eventdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import emailconfirmation.EmailConfirmationError
import emailconfirmation.EmailConfirmationUseCase
import getallguests.GetAllGuestsUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import moveguest.MoveGuestError
import movetogroup.MoveGuestUseCase
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListResponse
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuest
import disposable.DisposableBag
import disposable.DisposableOwner
import saveguest.SaveGuestError
import saveguest.SaveGuestUseCase
import states.GuestListError
import states.GuestListStates

/**
 * preferencesKeySuffix is used in two ways: it suffixes the onboarding flag key and it is passed
 * to the email confirmation use case.
 */
class GuestListViewModel constructor(
    private val preferencesKeySuffix: String,
    val showTableTab: Boolean,
    private val eventGuestsEnabled: Boolean,
    private val getAllGuestsUC: GetAllGuestsUseCase,
    private val preferenceProvider: PreferencesProvider,
    private val moveGuestToGroupUC: MoveGuestUseCase,
    private val getEmailConfirmationUC: EmailConfirmationUseCase,
    private val saveGuestUC: SaveGuestUseCase,
    private val analyticsUtils: AnalyticsUtils,
    private val showInputAddGuest: Boolean
) : ViewModel(),
    GuestListActions,
    DisposableOwner by DisposableBag() {

    /**
     * Stays null until the first successful fetch; hasResponse reads it to track analytics on the
     * first load only, and mapping returns an error state while it is null.
     */
    override var response: GuestListResponse? = null

    override val isEventGuestsEnabled: Boolean = eventGuestsEnabled

    override fun isShowInputAddGuest(): Boolean = showInputAddGuest

    /**
     * Besides the screen state, this value works as a lock: isLoading is true only while it holds
     * Content wrapping GuestListStates.Loading.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override val events: MutableLiveData<List<GuestEvent>> by lazy {
        MutableLiveData<List<GuestEvent>>()
    }

    /**
     * Starts empty and is filled the first time a tab is mapped.
     */
    override val tabs: MutableLiveData<List<EventDetailViewType>> by lazy {
        MutableLiveData<List<EventDetailViewType>>(
            emptyList()
        )
    }

    /**
     * The selected tab defaults to GROUPS, and selectTab compares against it to skip reselecting
     * the same tab.
     */
    override val tab: MutableLiveData<EventDetailViewType> by lazy {
        MutableLiveData<EventDetailViewType>(EventDetailViewType.GROUPS)
    }

    /**
     * Handed to the item mapper only when the add-guest input is hidden; it posts the position
     * reported by the list as a ScrollPosition state.
     */
    val scrollPositionCallback: (Int?) -> Unit = { scrollPosition ->
        viewState.postValue(ViewState.Content(GuestListStates.ScrollPosition(scrollPosition)))
    }

    /**
     * The arguments arrive as (groupId, name) and are passed on in the order saveGuest expects,
     * (name, groupId).
     */
    val saveGuestCallback: (Int?, String) -> Unit =
        { groupId, name ->
            saveGuest(name, groupId)
        }

    private fun hasResponse(): Boolean = response != null

    private fun isLoading(): Boolean =
        ((viewState.value as? ViewState.Content<*>)?.value as? GuestListStates.Loading) != null

    private fun postLoading(clear: Boolean = true) {
        viewState.postValue(ViewState.Content(GuestListStates.Loading(clear)))
    }

    /**
     * Turns use-case errors into screen errors; for example, EmailConfirmationError.Unexpected
     * becomes GuestListError.Confirmation carrying the given option, and any unlisted error is
     * returned unchanged.
     */
    fun ErrorResponse.mapErrorResponse(messageOption: MessageOptions? = null): ErrorResponse =
        when (this) {
            is EmailConfirmationError.Unexpected -> GuestListError.Confirmation(messageOption)
            is MoveGuestError.Unexpected -> GuestListError.Move()
            else -> this
        }

    /**
     * Each tab groups the same guestList by a different source and Guest key: groups by groupId,
     * statuses by statusId, menus by menuId, tables by tableId and lists by listId. Only GROUPS
     * passes true as the fourth argument. Calling this also refreshes tabs and events as side
     * effects.
     */
    fun mapDataTabViewState(
        viewType: EventDetailViewType,
        scrollToGuestId: Int? = null,
        scrollToGroupId: Int? = null
    ): ViewState {
        // Reached, for instance, when selectTab runs before any fetch has succeeded.
        val guestListResponse = response ?: return ViewState.Error(NullPointerException())
        val items = when (viewType) {
            EventDetailViewType.GROUPS -> mapGuestListItems(
                guestListResponse.groupList,
                guestListResponse.guestList,
                Guest::groupId,
                true,
                if (!isShowInputAddGuest()) scrollPositionCallback else null,
                saveGuestCallback
            )
            EventDetailViewType.ATTENDANCE -> mapGuestListItems(
                statuses,
                guestListResponse.guestList,
                Guest::statusId,
                scrollPositionCallback = if (!isShowInputAddGuest()) scrollPositionCallback else null,
                saveGuestCallback = saveGuestCallback
            )
            EventDetailViewType.MENU -> mapGuestListItems(
                guestListResponse.menuList,
                guestListResponse.guestList,
                Guest::menuId,
                scrollPositionCallback = if (!isShowInputAddGuest()) scrollPositionCallback else null,
                saveGuestCallback = saveGuestCallback
            )
            EventDetailViewType.SEATING_CHART -> mapGuestListItems(
                guestListResponse.tableList,
                guestListResponse.guestList,
                Guest::tableId,
                scrollPositionCallback = if (!isShowInputAddGuest()) scrollPositionCallback else null,
                saveGuestCallback = saveGuestCallback
            )
            EventDetailViewType.LISTS -> mapGuestListItems(
                guestListResponse.list,
                guestListResponse.guestList,
                Guest::listId,
                scrollPositionCallback = if (!isShowInputAddGuest()) scrollPositionCallback else null,
                saveGuestCallback = saveGuestCallback
            )
        }.toMutableList()
        // The lists tab is never shown; the seating chart tab only when enabled
        tabs.postValue(
            if (showTableTab) {
                // With the table tab enabled, every view type except LISTS is offered.
                EventDetailViewType.values().toList().filter { it != EventDetailViewType.LISTS }
            } else {
                EventDetailViewType.values().toList().filter {
                    it != EventDetailViewType.LISTS && it != EventDetailViewType.SEATING_CHART
                }
            }
        )
        events.postValue(response?.eventList ?: emptyList())
        // A guest id takes priority over a group id, so saveGuest, which passes both, scrolls to
        // the new guest. When neither id is given the position is -1.
        val scrollPosition = when {
            scrollToGuestId != null -> findGuestPosition(items, scrollToGuestId)
            scrollToGroupId != null -> findGroupPosition(items, scrollToGroupId)
            else -> -1
        }
        return ViewState.Content(
            GuestListStates.Data(
                items,
                response?.banner,
                shouldShowOnboarding(response?.showOnboarding ?: false),
                scrollPosition,
                response?.iconUrl,
                response?.totalGuests,
                response?.totalAttending,
                response?.totalDeclined
            )
        )
    }

    // The onboarding is shown only the first time the list is visited
    fun shouldShowOnboarding(remoteShowOnBoarding: Boolean): Boolean {
        // The local flag is read and written only when the server asks for onboarding, so a false
        // remote value leaves the flag untouched.
        if (!remoteShowOnBoarding) return false
        val visited = preferenceProvider.getBoolean("Flags", "guest_list_visited_$preferencesKeySuffix")
        // The first call with a true remote value stores the flag and returns true; later calls,
        // including every tab switch that remaps, return false.
        if (!visited) {
            preferenceProvider.putBoolean("Flags", "guest_list_visited_$preferencesKeySuffix", true)
        }
        return !visited
    }

    override fun selectTab(tab: EventDetailViewType) {
        // This uses setValue, so it must run on the main thread, and a repeated tap on the current
        // tab causes no remapping.
        if (this.tab.value != tab) {
            this.tab.value = tab
            viewState.postValue(mapDataTabViewState(tab))
        }
    }

    override fun fetchGuests(
        clear: Boolean,
        idScroll: Int?,
        groupId: Int?
    ) {
        // A second call made while a load or move is pending is dropped, not queued.
        if (isLoading()) return
        postLoading(clear)
        // Errors from the use case are wrapped as Failure, so the error callback in subscribe only
        // sees exceptions thrown later in the chain, for example inside the mapping.
        getAllGuestsUC(GuestListResponse::class)
            .onErrorResumeNext { throwable -> Single.just(Failure(ErrorResponse.Unexpected(throwable))) }
            .subscribeOn(subscribeScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    // Tracked only on the first load
                    if (!hasResponse()) {
                        // doOnSuccess runs before the map below assigns response, so hasResponse
                        // is still false only on the very first successful load.
                        analyticsUtils.trackInWebView(result.value.trackingInfo.javascript)
                    }
                    verifyEmail()
                }
            }
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.mapErrorResponse())
                    is Success -> {
                        // This is assigned before mapping because mapDataTabViewState reads
                        // response rather than the result.
                        response = result.value
                        mapDataTabViewState(tab.value ?: EventDetailViewType.GROUPS, idScroll, groupId)
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe(
                { state -> viewState.value = state },
                { error -> error.printStackTrace() }
            ).addTo(disposables)
    }

    override fun verifyUserEmail() {
        // This reloads the whole list with default arguments, which also repeats the email check
        // after success.
        fetchGuests()
    }

    companion object {
        /**
         * Every guest status except NONE becomes one attendance group, in the order of the enum.
         */
        val statuses = Guest.Status.values().mapNotNull {
            if (it != Guest.Status.NONE) GuestStatus(it) else null
        }
    }

    override fun selectGuestsToMove(guestsToMove: List<Guest>, groupMovingTo: Int) {
        if (isLoading()) return
        postLoading()
        // Only guest ids are sent. On success the Content state replaces Loading, which releases
        // the lock so that the following fetchGuests is not skipped.
        moveGuestToGroupUC(guestsToMove.map { it.id }, groupMovingTo)
            .onErrorResumeNext { throwable -> Single.just(Failure(ErrorResponse.Unexpected(throwable))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.mapErrorResponse())
                    is Success -> ViewState.Content(result)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
                /* reload the guests, scrolling to the target group */
                if (state is ViewState.Content<*>) fetchGuests(groupId = groupMovingTo)
            }.addTo(disposables)
    }

    /**
     * When the confirmation fails, a message option gives GuestListError.Confirmation through
     * mapErrorResponse, while no option gives GuestListError.Unknown; a success carries the option
     * and the use-case value in EmailConfirmed.
     */
    override fun verifyEmail(messageOption: MessageOptions?) {
        getEmailConfirmationUC(preferencesKeySuffix)
            .onErrorResumeNext { throwable -> Single.just(Failure(EmailConfirmationError.Unexpected(throwable))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> if (messageOption != null) {
                        ViewState.Error(result.error.mapErrorResponse(messageOption))
                    } else {
                        ViewState.Error(GuestListError.Unknown)
                    }
                    is Success -> ViewState.Content(GuestListStates.EmailConfirmed(messageOption, result.value))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state ->
                viewState.value = state
            }.addTo(disposables)
    }

    override fun trackClick(label: String) {
        // The tracking call is made only when the event produces non-empty JavaScript.
        GoogleAnalyticsEvent("PlanningToolsAuthed", "a-click", label, 1, 0).javascript
            .takeIf { it.isNotEmpty() }
            ?.let { analyticsUtils.trackInWebView(it) }
    }

    /**
     * No loading check guards this call. The input uses id 0 with no companions, and the
     * server-assigned id comes back in FormInfoGuest.
     */
    fun saveGuest(name: String, groupId: Int?) {
        saveGuestUC(
            SaveGuestInput(
                name = name,
                id = 0,
                withCompanion = false,
                companions = emptyList(),
                groupId = groupId
            ),
            FormInfoGuest::class
        )
            .onErrorResumeNext { cause -> Single.just(Failure(SaveGuestError.Unexpected(cause))) }
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> viewState.value = ViewState.Error(GuestListError.SaveGuest(result.error))
                    is Success -> {
                        val id = result.value.id
                        // The new guest is built locally as PENDING with group 0 when none was
                        // given, so it can appear at once without a fetch.
                        val guest = Guest(
                            id,
                            name,
                            "",
                            Guest.Status.PENDING,
                            groupId ?: 0,
                            -1,
                            -1,
                            -1,
                            emptyList(),
                            null,
                            false
                        )
                        // When no list has loaded, nothing is added, and the mapping below then
                        // yields an error state.
                        response?.guestList?.add(guest)
                        // The new guest's id is used for scrolling, so the list scrolls to the
                        // added guest.
                        viewState.value = mapDataTabViewState(
                            tab.value ?: EventDetailViewType.GROUPS,
                            id,
                            groupId ?: 0
                        )
                        // This is posted after the data state is set synchronously, so observers
                        // get the data first and then the added-guest message.
                        viewState.postValue(ViewState.Content(GuestListStates.GuestAdded(name)))
                    }
                }
            }.addTo(disposables)
    }

    override fun onCleared() {
        // This cancels every pending chain added through addTo, so no later result can write to
        // viewState.
        disposables.dispose()
        super.onCleared()
    }
}
