package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** One page of the mailbox: its conversations, the page count and the unread count. */
data class RemoteInboxEntity(
    val conversations: List<RemoteConversationEntity>?,
    val page: Int?,
    val pages: Int?,
    val unread: Int?
)
