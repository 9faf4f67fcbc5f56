/*
 * Posts a MessageEventC wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventC

internal class PostMessageEventC {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventC(message))
    }
}
