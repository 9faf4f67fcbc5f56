/*
 * Posts a MessageEventB wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventB

internal class PostMessageEventB {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventB(message))
    }
}
