package event

/**
 * A value for LiveData observers that is to be acted on once: [consume] (or its alias [handle])
 * runs the block the first time only, while [peek] and [content] read it at any time.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false
        private set

    fun consume(block: (T) -> Unit) {
        if (hasBeenHandled) return
        hasBeenHandled = true
        block(content)
    }

    fun handle(block: (T) -> Unit) = consume(block)

    fun peek(): T = content
}
