/*
 * Posts a MessageEventT wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventT

internal class PostMessageEventR {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventT(message))
    }
}
