package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** A conversation with a vendor or friend; [folder] is 0 in the inbox, 1 when archived. */
data class RemoteConversationEntity(
    val id: Int?,
    val name: String?,
    val folder: Int?,
    val read: Boolean?,
    val messages: List<Message>?
) {
    data class Message(
        val id: Int?,
        val body: String?,
        val date: String?,
        val paymentId: Int? = null,
        val attachments: List<RemoteAttachmentEntity>? = null
    )
}
