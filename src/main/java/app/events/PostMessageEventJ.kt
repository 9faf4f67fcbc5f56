/*
 * Posts a MessageEventJ wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventJ

internal class PostMessageEventJ {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventJ(message))
    }
}
