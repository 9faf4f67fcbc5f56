/*
 * Sends a request message to the guests whose ids arrive in an int array argument. After
 * loadRequestForm, each view model state goes to onState, which handles them as follows. A loaded
 * form is drawn by showForm, and a chosen message mode is shown by its name. A sent message closes
 * the screen, and errors are listed in the status line. showForm offers a mode button only for
 * each wedding URL that is present, then the phone field and the send button.
 */
package app.guestlist.host

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rsvp.requestmessage.RequestMessageViewModel
import rsvpmessagemodel.MessageMode
import rsvpmessagemodel.RequestMessageState
import rsvpmessagemodel.ViewModelError

/** Texts the chosen guests from the user's phone, linking the wedding website or the public page. */
class RequestMessageScreen : GuestScreen() {

    /**
     * The !! throws if the screen was not made through create, which always sets this array.
     */
    private val guestIds get() = requireArguments().getIntArray("guestIds")!!.toList()

    private val viewModel: RequestMessageViewModel by viewModel(parameters = { parametersOf(guestIds) })
    /**
     * Nullable and reassigned, because showForm clears the column and then adds a fresh status
     * line that this field must point to.
     */
    private var status: TextView? = null

    companion object {
        fun create(guestIds: List<Int>) = RequestMessageScreen().apply { arguments = bundleOf("guestIds" to guestIds.toIntArray()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        status = line("")
        viewModel.viewState.observe(viewLifecycleOwner) { onState(it) }
        viewModel.loadRequestForm()
    }

    private fun onState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> status?.setText(R.string.guest_loading)
            is ViewState.Content<*> -> when (val content = state.value) {
                is RequestMessageState.FormLoaded -> showForm()
                is RequestMessageState.MessageModeSelected -> status?.text = content.messageMode.name
                is RequestMessageState.MessageSent -> close()
            }
            is ViewState.MultipleErrors -> status?.text = state.errors.joinToString("\n") {
                // Each error becomes one line: an invalid phone number gets its own text, and
                // every other error gets the missing-mode text.
                getString(if (it is ViewModelError.InvalidPhoneNumber) R.string.guest_phone_invalid else R.string.guest_mode_missing)
            }
            is ViewState.Error -> {
                status?.setText(R.string.guest_error)
                button(R.string.guest_retry) { viewModel.retry() }
            }
            else -> Unit
        }
    }

    private fun showForm() {
        clear()
        val info = viewModel.getWeddingInfo()
        info?.websiteUrl?.let { url -> button(getString(R.string.guest_mode_website, url)) { viewModel.setMessageMode(MessageMode.WEDDING_WEBSITE) } }
        info?.publicUrl?.let { url -> button(getString(R.string.guest_mode_public, url)) { viewModel.setMessageMode(MessageMode.PUBLIC_URL) } }
        val phone = field(R.string.guest_phone, viewModel.phoneNumber)
        status = line("")
        button(R.string.guest_send) {
            // The typed number reaches the view model only when send is tapped, just before
            // sendMessage is called.
            viewModel.phoneNumber = phone.text.toString()
            viewModel.sendMessage()
        }
    }
}
