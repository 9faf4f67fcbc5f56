package chatbot

import android.content.Context

/** Where the chat page says whether the chatbot may be shown. */
interface ChatStatusManager {

    fun onChatbotCanBeShown(context: Context, canBeShown: Boolean)
}
