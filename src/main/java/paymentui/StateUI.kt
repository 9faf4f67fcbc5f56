package paymentui

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

/** What the payment screen shows, as the content of its ViewState. */
sealed class StateUI {
    object CreatingCardToken : StateUI()
    object SendingMessage : StateUI()
    object PaymentUpdated : StateUI()
    data class MessageSent(val message: ConversationResponse.Message) : StateUI()
}
