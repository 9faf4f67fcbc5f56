package net.wellavik.launcher.presentation.screens.providers.messages.model

/** The user's conversations with vendors. */
data class MessageGroup(val title: String?, val messages: List<Message>) {

    data class Message(val vendorName: String?, val text: String?, val url: String?, val unread: Boolean = false)
}
