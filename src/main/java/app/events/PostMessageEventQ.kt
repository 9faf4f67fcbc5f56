/*
 * Posts a MessageEventS wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventS

internal class PostMessageEventQ {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventS(message))
    }
}
