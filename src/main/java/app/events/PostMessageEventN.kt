/*
 * Posts a MessageEventN wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventN

internal class PostMessageEventN {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventN(message))
    }
}
