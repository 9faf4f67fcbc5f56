/*
 * Posts a MessageEventH wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventH

internal class PostMessageEventH {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventH(message))
    }
}
