package io

import event.Event

/** A one-off UI event of any payload, for the screen's event queue. */
open class UiEvent<out T>(content: T) : Event<T>(content)
