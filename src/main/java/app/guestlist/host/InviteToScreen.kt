/*
 * Lists an event's menus or its guest lists, as the MENUS argument chooses, with one button per
 * item. The tapped item goes to whichever screen listens for the RESULT fragment result.
 * onViewCreated picks the matching view model, observes its state and starts the load. Each state
 * is drawn after the column is cleared, so loading text, the choices, or an error with its retry
 * button replace one another.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.guestlist.invitee.InviteToFormViewModel
import app.guestlist.viewmodel.InviteToViewModel
import com.bravatec.android.lib.base.classes.ViewState
import formmodel.FormItem
import model.MenuItem
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Picks one of the event's menus (or guest lists); the choice goes back as the [RESULT] fragment result. */
class InviteToScreen : GuestScreen() {

    private val menus get() = requireArguments().getBoolean(MENUS)
    /**
     * Read with the untyped get and a cast because bundleOf stores a null Int as a null entry,
     * which stays null here; getInt would turn it into 0.
     */
    @Suppress("DEPRECATION") private val eventId get() = requireArguments().get("eventId") as Int?
    @Suppress("DEPRECATION") private val selectedId get() = requireArguments().get("selectedId") as Int?

    private val menuViewModel: InviteToViewModel by viewModel()
    private val listViewModel: InviteToFormViewModel by viewModel()

    companion object {
        const val RESULT = "invite_to"
        const val MENUS = "menus"
        const val ID = "id"

        // These literal keys must match the getters above, and a null id is stored as a null
        // entry.
        fun create(menus: Boolean, eventId: Int?, selectedId: Int?) = InviteToScreen().apply {
            arguments = bundleOf(MENUS to menus, "eventId" to eventId, "selectedId" to selectedId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (menus) {
            menuViewModel.liveData.observe(viewLifecycleOwner) { it.consume(::render) }
            menuViewModel.loadFormMenus(eventId, selectedId)
        } else {
            listViewModel.viewState.observe(viewLifecycleOwner) { it.consume(::render) }
            listViewModel.loadFormList(eventId, selectedId)
        }
    }

    private fun render(state: ViewState) {
        clear()
        when (state) {
            is ViewState.Loading -> line(R.string.guest_loading)
            is ViewState.Content<*> -> (state.value as List<*>).forEach {
                // An item that is neither a MenuItem nor a FormItem adds nothing.
                when (it) {
                    is MenuItem -> choice(it.name, it.menuId, it.isSelected)
                    is FormItem -> choice(it.name, it.listId, it.isSelected)
                }
            }
            is ViewState.Error -> {
                line(R.string.guest_error)
                button(R.string.guest_retry) { if (menus) menuViewModel.retry() else listViewModel.retry() }
            }
            else -> Unit
        }
    }

    private fun choice(name: String, id: Int, selected: Boolean) = button(if (selected) "✓ $name" else name) {
        // The result carries the MENUS flag with the id, so the listener can tell a menu from a
        // guest list. The close that follows returns to the listener's screen.
        setFragmentResult(RESULT, bundleOf(MENUS to menus, ID to id))
        close()
    }
}
