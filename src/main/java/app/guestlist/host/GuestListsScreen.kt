/*
 * Shows one event's guest lists from GuestListViewModel, redrawn from scratch on each state: a
 * loading line, the list items with delete buttons, or an error line with retry. Loading starts
 * once, when the view is created.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.guestlist.list.GuestListViewModel
import com.bravatec.android.lib.base.classes.ViewState
import guestlistmodel.GuestListItem
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** An event's guest lists, each with a delete button. */
class GuestListsScreen : GuestScreen() {

    private val eventId get() = requireArguments().getInt("eventId")

    private val viewModel: GuestListViewModel by viewModel(parameters = { parametersOf(eventId) })

    companion object {
        fun create(eventId: Int) = GuestListsScreen().apply { arguments = bundleOf("eventId" to eventId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        viewModel.loadGuestLists()
    }

    private fun render(state: ViewState) {
        clear()
        when (state) {
            is ViewState.Loading -> line(R.string.guest_loading)
            is ViewState.Content<*> -> (state.value as List<*>).filterIsInstance<GuestListItem.Item>().forEach { item ->
                line(item.name)
                // The row stays on screen until the view model emits a new state.
                button(R.string.guest_delete) { viewModel.deleteList(item.id) }
            }
            is ViewState.Error -> {
                line(R.string.guest_error)
                button(R.string.guest_retry) { viewModel.retry() }
            }
            else -> Unit
        }
    }
}
