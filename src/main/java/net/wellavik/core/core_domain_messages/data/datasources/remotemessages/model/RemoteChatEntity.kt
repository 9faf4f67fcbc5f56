package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

/** The concierge chat for an item: whether it is open and the conversation it uses. */
data class RemoteChatEntity(val status: String?, val conversationId: Int?, val url: String?)
