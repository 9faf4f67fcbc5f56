/*
 * Checks that StartStopObserver, added to a hand-built LifecycleOwner, passes only the owner's
 * start and stop on to its listener. The registry is driven through a full create-to-destroy
 * cycle, and each listener call is recorded in order, so the exact expected list also rules out
 * repeated or extra calls.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import testing.AppTest

class StartStopObserverTest : AppTest() {

    @Test
    fun `the owner's start and stop reach the listener, its other events don't`() {
        val calls = mutableListOf<String>()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.addObserver(StartStopObserver(object : StartStopObserver.StartStopListener {
            override fun start() { calls += "start" }
            override fun stop() { calls += "stop" }
        }))
        // The six events are handled in lifecycle order, so the registry passes through every
        // state exactly once.
        listOf(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE,
            Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY).forEach(owner.registry::handleLifecycleEvent)
        assertEquals(listOf("start", "stop"), calls)
    }
}
