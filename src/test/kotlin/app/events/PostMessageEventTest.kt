/*
 * Checks that messages published through PostMessageEventA and PostMessageEventO reach Core.bus as
 * MessageEventA and MessageEventQ, each only to subscribers of that event class.
 */
package app.events

import core.Core
import eventbus.get
import messages.MessageEventA
import messages.MessageEventQ
import org.junit.Assert.assertEquals
import org.junit.Test

class PostMessageEventTest {

    @Test
    fun `a message posted on the bus reaches the subscribers of its event type`() {
        val received = mutableListOf<Any>()
        Core.bus.get().events(MessageEventA::class.java).subscribe { received += it }
        Core.bus.get().events(MessageEventQ::class.java).subscribe { received += it }
        PostMessageEventA().publish("hello")
        PostMessageEventO().publish("to Q")
        // The list is checked right after publishing with no wait, so each event must be delivered
        // inside its publish call, in publish order.
        assertEquals(listOf(MessageEventA("hello"), MessageEventQ("to Q")), received)
    }
}
