/*
 * Posts a MessageEventI wrapping the given string to Core.bus.get().
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventI

internal class PostMessageEventI {
    fun publish(message: String) {
        Core.bus.get().post(MessageEventI(message))
    }
}
