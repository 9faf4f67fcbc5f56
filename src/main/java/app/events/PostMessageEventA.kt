/*
 * Posts a MessageEventA wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventA

internal class PostMessageEventA {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventA(message))
    }
}
