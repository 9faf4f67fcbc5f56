/*
 * Posts a MessageEventM wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventM

internal class PostMessageEventM {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventM(message))
    }
}
