package events

import kotlinx.coroutines.flow.SharedFlow

/** A stream of events for whoever collects it at the time. */
typealias EventStream<T> = SharedFlow<T>
