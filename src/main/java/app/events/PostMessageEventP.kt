/*
 * Posts a MessageEventR wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventR

internal class PostMessageEventP {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventR(message))
    }
}
