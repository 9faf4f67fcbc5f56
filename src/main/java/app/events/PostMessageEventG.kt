/*
 * Posts a MessageEventG wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventG

internal class PostMessageEventG {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventG(message))
    }
}
