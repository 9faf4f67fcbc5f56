/*
 * Posts a MessageEventK wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventK

internal class PostMessageEventK {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventK(message))
    }
}
