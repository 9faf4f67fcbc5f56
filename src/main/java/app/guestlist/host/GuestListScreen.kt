/*
 * Shows the whole guest list from GuestListViewModel's states, redrawn from scratch on each state,
 * tab change or events update. The latest Data, a one-line message and the failure flag are kept
 * as fields so that render() can rebuild everything from them. The checked guest ids persist
 * across redraws and feed the group moves and the RSVP request screen. When the view model already
 * holds a response, the screen rebuilds its data from that response instead of fetching again.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.core.os.bundleOf
import com.bravatec.android.lib.base.classes.ViewState
import guestlist.eventdetail.GuestListViewModel
import guestlist.eventdetail.GuestRow
import net.wellavik.launcher.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import states.GuestListStates

/**
 * The guest list: every guest by tab (groups, attendance, menus, tables), a field per group to add
 * a guest, moving the checked guests to a group, the events, and the RSVP request behind the email
 * check. A long press on a guest opens its RSVP email.
 */
class GuestListScreen : GuestScreen() {

    /**
     * A missing suffix becomes an empty string rather than null.
     */
    private val suffix get() = requireArguments().getString("suffix").orEmpty()
    private val showTableTab get() = requireArguments().getBoolean("showTableTab")
    private val eventGuestsEnabled get() = requireArguments().getBoolean("eventGuestsEnabled")
    private val showInputAddGuest get() = requireArguments().getBoolean("showInputAddGuest")

    private val viewModel: GuestListViewModel by viewModel(parameters = {
        parametersOf(suffix, showTableTab, eventGuestsEnabled, showInputAddGuest)
    })
    private val selectedIds = mutableSetOf<Int>()
    private var data: GuestListStates.Data? = null
    /**
     * This one-off line is cleared on each state except ScrollPosition, so a GuestAdded or loading
     * message lasts only until the next state.
     */
    private var message: String? = null
    private var failed = false
    /** The state the view model held when this view was made: a request it names was opened before. */
    private var earlierState: ViewState? = null

    companion object {
        fun create(suffix: String, showTableTab: Boolean, eventGuestsEnabled: Boolean, showInputAddGuest: Boolean) =
            GuestListScreen().apply {
                arguments = bundleOf(
                    "suffix" to suffix, "showTableTab" to showTableTab,
                    "eventGuestsEnabled" to eventGuestsEnabled, "showInputAddGuest" to showInputAddGuest
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        earlierState = viewModel.viewState.value
        viewModel.viewState.observe(viewLifecycleOwner) { onState(it) }
        viewModel.tabs.observe(viewLifecycleOwner) { render() }
        viewModel.events.observe(viewLifecycleOwner) { render() }
        // On a reused view model the current tab's data is mapped again, falling back to GROUPS,
        // instead of fetching. The cast expects that mapping to give Content holding Data.
        if (viewModel.response == null) viewModel.fetchGuests()
        else data = (viewModel.mapDataTabViewState(viewModel.tab.value ?: EventDetailViewType.GROUPS) as ViewState.Content<*>).value as GuestListStates.Data
    }

    private fun onState(state: ViewState) {
        // Scroll states are ignored entirely, so they leave the message, the failure flag and the
        // drawing untouched.
        if ((state as? ViewState.Content<*>)?.value is GuestListStates.ScrollPosition) return
        message = null
        failed = state is ViewState.Error
        when (val content = (state as? ViewState.Content<*>)?.value) {
            is GuestListStates.Loading -> {
                // Loading keeps the old rows on screen unless its clear flag is set.
                if (content.clear) data = null
                message = getString(R.string.guest_loading)
            }
            is GuestListStates.Data -> data = content
            is GuestListStates.GuestAdded -> message = getString(R.string.guest_added, content.name)
            is GuestListStates.EmailConfirmed -> when {
                !content.confirmed -> message = getString(R.string.guest_confirm_email)
                // An unconfirmed email only shows a prompt. A confirmed one opens the request
                // screen with the checked ids, unless this is the state replayed from before the
                // view was made.
                content.messageOption == MessageOptions.REQUEST_MESSAGE && state !== earlierState -> open(RequestMessageScreen.create(selectedIds.toList()))
            }
        }
        render()
    }

    private fun render() {
        clear()
        message?.let { line(it) }
        if (failed) {
            line(R.string.guest_error)
            button(R.string.guest_retry) { viewModel.fetchGuests() }
        }
        val data = data ?: return
        line(R.string.guest_totals, data.totalGuests, data.totalAttending, data.totalDeclined)
        data.banner?.let { line("${it.title}: ${it.text}") }
        if (data.showOnboarding) line(R.string.guest_onboarding)
        viewModel.tabs.value.orEmpty().forEach { tab -> button(tab.name) { viewModel.selectTab(tab) } }
        data.items.forEach { row ->
            when (row) {
                is GuestRow.Header -> {
                    line("${row.group.name} (${row.count})")
                    // Move targets appear only on the groups tab. The guests are gathered from
                    // this Data's GuestLine rows, so a checked id with no row here is left out.
                    if (viewModel.tab.value == EventDetailViewType.GROUPS) button(R.string.guest_move_here) {
                        viewModel.selectGuestsToMove(data.items.mapNotNull { (it as? GuestRow.GuestLine)?.guest }.filter { it.id in selectedIds }, row.group.id)
                    }
                }
                is GuestRow.GuestLine -> column.addView(CheckBox(requireContext()).apply {
                    text = row.guest.name
                    isChecked = row.guest.id in selectedIds
                    setOnCheckedChangeListener { _, checked -> if (checked) selectedIds += row.guest.id else selectedIds -= row.guest.id }
                    setOnLongClickListener { open(GuestEmailScreen.create(row.guest.id)); true }
                })
                is GuestRow.AddGuest -> {
                    val name = field(R.string.guest_name)
                    // Focusing the field tells the row through row.focus().
                    name.setOnFocusChangeListener { _, focused -> if (focused) row.focus() }
                    // Blank names are ignored; any other text goes to the row unchanged.
                    button(R.string.guest_add) { if (name.text.isNotBlank()) row.save(name.text.toString()) }
                }
            }
        }
        // Event buttons appear only when event guests are enabled. Each logs the event name before
        // opening its detail.
        if (viewModel.isEventGuestsEnabled) viewModel.events.value.orEmpty().forEach { event ->
            button(event.name) {
                viewModel.trackClick(event.name)
                open(EventDetailScreen.create(event.id, viewModel.isShowInputAddGuest()))
            }
        }
        // This does not open anything directly; the EmailConfirmed state it leads to is handled in
        // onState.
        button(R.string.guest_request_message) { viewModel.verifyEmail(MessageOptions.REQUEST_MESSAGE) }
        button(R.string.guest_website) { open(WebsiteScreen()) }
    }
}
