/*
 * Posts a MessageEventF wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventF

internal class PostMessageEventF {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventF(message))
    }
}
