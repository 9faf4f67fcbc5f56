/*
 * Asks for one guest's email, checks it with the view model, and saves it. A Saved state calls
 * invokeCallback, and onCompleted is set to close the screen; an Error state shows a message in
 * the status line instead.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.bravatec.android.lib.base.classes.ViewState
import entity.EmailState
import guestlist.email.GuestEmailViewModel
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The email an RSVP guest is reached at; a valid one is saved and the screen closes. */
class GuestEmailScreen : GuestScreen() {

    private val guestId get() = requireArguments().getInt("guestId")

    private val viewModel: GuestEmailViewModel by viewModel()

    companion object {
        fun create(guestId: Int) = GuestEmailScreen().apply { arguments = bundleOf("guestId" to guestId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = field(R.string.guest_email)
        val status = line("")
        button(R.string.guest_save) {
            val text = email.text.toString()
            // An invalid address never reaches saveGuest; only the status line changes.
            if (viewModel.isValidEntityName(text)) viewModel.saveGuest(guestId, text) else status.setText(R.string.guest_email_invalid)
        }
        viewModel.onCompleted = { close() }
        // Each emitted value is wrapped and read through consume rather than read directly, and
        // only Error and Saved content act.
        viewModel.viewState.observe(viewLifecycleOwner) { event ->
            event.consume { state ->
                when {
                    state is ViewState.Error -> status.setText(R.string.guest_error)
                    (state as? ViewState.Content<*>)?.value is EmailState.Saved -> viewModel.invokeCallback()
                }
            }
        }
    }
}
