/*
 * Posts a MessageEventD wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventD

internal class PostMessageEventD {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventD(message))
    }
}
