/*
 * Shows one event, built from two view-model states: the event form, which supplies the settings
 * rows, and the event detail, which supplies the header, banners and groups. Every state or tab
 * change redraws the whole screen from scratch. The checked guests live only in selectedIds, which
 * survive each redraw because every checkbox is restored from that set. selected() maps those ids
 * back to guests from the view model's last response. Moves go straight to the view model, or
 * through InviteToScreen, whose fragment result is handled in onViewCreated.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import com.bravatec.android.lib.base.classes.ViewState
import guestgroup.EventDetailGroup
import guestlist.accessibility.SettingAccessibility
import guestlist.eventdetail.EventDetailViewModel
import guestlist.state.GuestListState
import movetablemodel.MoveTableInput
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.EventFormInfo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import settings.SettingViewHolder

/**
 * One event: its totals, settings and guests by tab. Checked guests move to the group, menu or
 * list whose "move here" is tapped, to a table, or to the menu or list chosen in the pickers; the
 * event's lists and tables open from here.
 */
class EventDetailScreen : GuestScreen(), SettingAccessibility {

    /**
     * Read from the arguments on every access; create() puts the value there, and Bundle.getInt
     * answers 0 if the key is missing.
     */
    private val eventId get() = requireArguments().getInt("eventId")
    private val showInputAddGuest get() = requireArguments().getBoolean("showInputAddGuest")

    /**
     * Koin builds the view model lazily with the event id and the add-guest flag, so the arguments
     * must already be set when it is first touched.
     */
    private val viewModel: EventDetailViewModel by viewModel(parameters = { parametersOf(eventId, showInputAddGuest) })
    /**
     * Checkbox listeners change this set without redrawing, and render() reads it back when it
     * rebuilds the checkboxes.
     */
    private val selectedIds = mutableSetOf<Int>()
    private var detail: GuestListState.EventDetailLoaded? = null
    private var form: EventFormInfo? = null
    /** The state the view model held when this view was made: a guest list it names was opened before. */
    private var earlierState: ViewState? = null
    /**
     * This holds only the latest state's outcome: any state that is not an Error clears it on the
     * next onState.
     */
    private var failed = false

    companion object {
        fun create(eventId: Int, showInputAddGuest: Boolean) = EventDetailScreen().apply {
            arguments = bundleOf("eventId" to eventId, "showInputAddGuest" to showInputAddGuest)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before observe(), because LiveData hands an observer the current value at once.
        // onState compares against this value by identity to skip a replayed AddGuest.
        earlierState = viewModel.viewState.value
        viewModel.viewState.observe(viewLifecycleOwner) { onState(it) }
        viewModel.tabs.observe(viewLifecycleOwner) { render() }
        // At result time, the MENUS flag decides whether the chosen id is a menu or a list, and
        // selected() is evaluated then, not when the picker opened.
        setFragmentResultListener(InviteToScreen.RESULT) { _, result ->
            val id = result.getInt(InviteToScreen.ID)
            if (result.getBoolean(InviteToScreen.MENUS)) viewModel.moveGuestsToMenu(selected(), id)
            else viewModel.moveGuestsToList(selected(), id)
        }
        // Both loads are started together. Each answer fills its own field and redraws, so either
        // one may arrive first.
        viewModel.loadEventForm()
        viewModel.loadEventDetail()
    }

    private fun onState(state: ViewState) {
        failed = state is ViewState.Error
        // States that are not Content give null here and match no branch, but they still redraw,
        // so the error rows can show.
        when (val content = (state as? ViewState.Content<*>)?.value) {
            is GuestListState.EventDetailLoaded -> detail = content
            is GuestListState.EventFormLoaded -> form = content.info
            is GuestListState.AddGuest -> if (state !== earlierState) requireActivity().openGuestScreen(GuestScreens.guestList(showInputAddGuest = true))
        }
        render()
    }

    /**
     * Ids whose guest is missing from the response drop out, and a null response gives an empty
     * list.
     */
    private fun selected(): List<Guest> = viewModel.response?.guestList.orEmpty().filter { it.id in selectedIds }

    private fun render() {
        clear()
        // The error rows and retry come first, so they still show when no detail has loaded yet.
        if (failed) {
            line(R.string.guest_error)
            button(R.string.guest_retry) {
                viewModel.loadEventForm()
                viewModel.loadEventDetail()
            }
        }
        // Settings need only the form, so they appear even while the detail is still missing.
        form?.settings?.let { settings ->
            setting(R.string.guest_setting_menus, settings.isMenuEnabled)
            setting(R.string.guest_setting_tables, settings.isTableEnabled)
        }
        // Everything below needs a loaded detail.
        val detail = detail ?: return
        line(detail.header.title)
        line(R.string.guest_totals, detail.header.totalGuests, detail.header.totalAttending, detail.header.totalDeclined)
        detail.pendingGuestsBanner?.let { line(R.string.guest_pending, it.pendingNumber) }
        detail.banner?.let { line("${it.title}: ${it.text}") }
        viewModel.tabs.value.orEmpty().forEach { tab -> button(tab.name) { viewModel.selectTab(tab) } }
        val tab = viewModel.viewType.value
        // Only EventDetailGroup entries are drawn; any other group type in the list is skipped.
        detail.groupList.filterIsInstance<EventDetailGroup>().forEach { group ->
            line(group.name)
            button(R.string.guest_add_guest) { group.addGuest() }
            // The current tab decides each group's action: a move target for groups, menus and
            // lists, or a table edit for the seating chart. Any other tab adds nothing.
            when (tab) {
                EventDetailViewType.GROUPS -> button(R.string.guest_move_here) { viewModel.moveGuestsToGroup(selected(), group.id) }
                EventDetailViewType.MENU -> button(R.string.guest_move_here) { viewModel.moveGuestsToMenu(selected(), group.id) }
                EventDetailViewType.LISTS -> button(R.string.guest_move_here) { viewModel.moveGuestsToList(selected(), group.id) }
                EventDetailViewType.SEATING_CHART -> button(R.string.guest_edit_table) {
                    // The count is the group's real guests, leaving out items with no guest. For
                    // example, three items where one has a null guest gives 2.
                    open(TableFormScreen.create(eventId, group.id, group.items.orEmpty().count { it.guest != null }))
                }
                else -> Unit
            }
            group.items.orEmpty().forEach { item ->
                val guest = item.guest
                // An item with no guest shows the empty-group line, and return@forEach moves on to
                // the next item.
                if (guest == null) {
                    line(R.string.guest_no_guests)
                    return@forEach
                }
                column.addView(CheckBox(requireContext()).apply {
                    text = guest.name
                    isChecked = guest.id in selectedIds
                    setOnCheckedChangeListener { _, checked -> if (checked) selectedIds += guest.id else selectedIds -= guest.id }
                })
            }
        }
        button(R.string.guest_lists) { open(GuestListsScreen.create(eventId)) }
        // A null table id and a null count open the form for a new table.
        button(R.string.guest_add_table) { open(TableFormScreen.create(eventId, null, null)) }
        button(R.string.guest_seat) { open(MoveTableScreen.create(moveTableInput())) }
        // The picker opens on the first checked guest's current menu, or on null when nothing is
        // checked; the list picker below does the same with the list id.
        button(R.string.guest_choose_menu) { open(InviteToScreen.create(true, eventId, selected().firstOrNull()?.menuId)) }
        button(R.string.guest_choose_list) { open(InviteToScreen.create(false, eventId, selected().firstOrNull()?.listId)) }
    }

    private fun setting(name: Int, enabled: Boolean) {
        // The chosen string is formatted with the setting's name, and the same name is passed as
        // the row's accessibility label.
        val row = line(if (enabled) R.string.guest_setting_on else R.string.guest_setting_off, getString(name))
        SettingViewHolder(row).applySettingAccessibility(getString(name))
    }

    /**
     * Lists every guest in the response, not only the checked ones, each flagged as selected or
     * not and carrying its current table, together with every table's id, name and size.
     */
    private fun moveTableInput(): MoveTableInput {
        val response = viewModel.response
        return MoveTableInput(
            eventId,
            response?.guestList.orEmpty().map { MoveTableInput.Guest(it.id, it.id in selectedIds, it.tableId) },
            response?.tableList.orEmpty().map { MoveTableInput.Table(it.id, it.name, it.size) }
        )
    }
}
