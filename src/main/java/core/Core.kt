package core

import eventbus.EventBus

/** The app's process-wide parts. */
object Core {

    /** The in-process event bus, made on first use. */
    val bus: Lazy<EventBus> = lazy { EventBus() }
}
