/*
 * Posts a MessageEventU wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventU

internal class PostMessageEventS {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventU(message))
    }
}
