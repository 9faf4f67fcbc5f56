/*
 * Declares refresh, clearing, an empty state, a message count with nullable lookup of
 * MessageGroup.Message by position, and URL opening.
 */
package app.providers.ui

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

interface MessagesView {

    fun openUrl(url: String?)
    fun refresh()

    fun getMessageCount(): Int
    fun getMessage(position: Int): MessageGroup.Message?
    fun showEmptyState()

    fun onCleared()
}
