/*
 * Posts a MessageEventQ wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventQ

internal class PostMessageEventO {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventQ(message))
    }
}
