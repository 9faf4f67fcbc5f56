/*
 * Shows a payment in a conversation and lets the user pay it by card or send a message. Both ids
 * come from the arguments set by newInstance. The pay button builds card parameters from four text
 * fields and asks the view model for a card token, and the send button sends the typed message.
 * Each view state goes to render, which shows the progress bar while a token is created or a
 * message is sent and reports outcomes by toast.
 */
package app.payment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.stripe.android.model.CardParams
import net.wellavik.launcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentui.StateUI

/** A vendor's payment request in a conversation: pay it by card, or answer with a message. */
class PaymentFragment : Fragment(R.layout.fragment_payment) {

    /**
     * The view model is created as a PaymentViewModel but used only through the PaymentActions
     * type.
     */
    private val viewModel: PaymentActions by viewModel<PaymentViewModel> {
        parametersOf(requireArguments().getInt(ARG_CONVERSATION), requireArguments().getInt(ARG_PAYMENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads a field's current text, and the !! throws if the layout lacks that id.
        fun text(id: Int) = view.findViewById<EditText>(id)!!.text.toString()
        view.findViewById<View>(R.id.payment_pay)!!.setOnClickListener {
            // A month or year that is not a number, an empty one included, is passed as 0, so card
            // parameters are built even from bad input.
            viewModel.createCardToken(
                CardParams(text(R.id.payment_card_number), text(R.id.payment_exp_month).toIntOrNull() ?: 0, text(R.id.payment_exp_year).toIntOrNull() ?: 0, text(R.id.payment_cvc))
            )
        }
        view.findViewById<View>(R.id.payment_send)!!.setOnClickListener { viewModel.sendMessage(text(R.id.payment_message), null) }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
    }

    private fun render(state: ViewState) {
        val content = (state as? ViewState.Content<*>)?.value
        // Any other state, errors included, hides the progress bar again.
        val busy = content == StateUI.CreatingCardToken || content == StateUI.SendingMessage
        requireView().findViewById<View>(R.id.payment_progress)!!.visibility = if (busy) View.VISIBLE else View.GONE
        when {
            content == StateUI.PaymentUpdated -> toast(R.string.payment_updated)
            content is StateUI.MessageSent -> {
                // The message field is cleared only after the view model reports the message sent,
                // so a failed send keeps the typed text.
                requireView().findViewById<EditText>(R.id.payment_message)!!.text.clear()
                toast(R.string.payment_message_sent)
            }
            state is ViewState.Error -> toast(
                when (state.error) {
                    is PaymentError.ValidationError -> R.string.payment_empty_message
                    is ErrorResponse.NoInternet -> R.string.checklist_no_internet
                    else -> R.string.checklist_error
                }
            )
        }
    }

    private fun toast(text: Int) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

    companion object {
        private const val ARG_CONVERSATION = "conversationId"
        private const val ARG_PAYMENT = "paymentId"

        fun newInstance(conversationId: Int, paymentId: Int) =
            PaymentFragment().apply { arguments = bundleOf(ARG_CONVERSATION to conversationId, ARG_PAYMENT to paymentId) }
    }
}
