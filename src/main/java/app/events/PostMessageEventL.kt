/*
 * Posts a MessageEventL wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventL

internal class PostMessageEventL {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventL(message))
    }
}
