package net.wellavik.core.core_domain_messages.usecases.sendmessage

/** A message to send in a conversation. */
data class SendMessageInput(
    val conversationId: Int,
    val message: String,
    val attachmentIds: List<String>?,
    val trafficProviderData: String?
)
