/*
 * Relays a lifecycle's ON_START and ON_STOP events to the given listener's start and stop, keeping
 * no state of its own.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class StartStopObserver(private val listener: StartStopListener) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        listener.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        listener.stop()
    }

    interface StartStopListener {
        fun stop()
        fun start()
    }
}
