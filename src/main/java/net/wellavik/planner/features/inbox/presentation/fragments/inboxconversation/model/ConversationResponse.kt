package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

/** A conversation as the inbox shows it. */
class ConversationResponse {

    /** One message of a conversation; [paymentId] when it is about a payment. */
    data class Message(val id: Int? = null, val body: String? = null, val date: String? = null, val paymentId: Int? = null)
}
