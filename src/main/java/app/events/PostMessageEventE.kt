/*
 * Posts a MessageEventE wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventE

internal class PostMessageEventE {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventE(message))
    }
}
