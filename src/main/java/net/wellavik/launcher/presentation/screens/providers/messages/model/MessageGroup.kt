package net.wellavik.launcher.presentation.screens.providers.messages.model

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity

/** The user's conversations with vendors, and the banner of the messages still waiting for the user. */
data class MessageGroup(
    val messages: List<Message>,
    val hasPendingMessages: Boolean,
    val pendingMessagesTitle: String?,
    val pendingMessagesUrl: String?
) {

    data class Message(val vendorName: String?, val text: String?, val url: String?, val unread: Boolean = false)
}

fun RemoteProviderEntity.MessageGroup.toMessageGroup() = MessageGroup(
    messages.orEmpty().map { MessageGroup.Message(it.name, it.text, it.url, it.unread == true) },
    hasPendingMessages == true,
    pendingMessagesTitle,
    pendingMessagesUrl
)
