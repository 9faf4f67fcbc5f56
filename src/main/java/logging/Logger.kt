/*
 * Routes the app's logs to Timber: nothing is written until a tree is planted, messages go at
 * debug level and throwables at debug or error level.
 */
package logging

import timber.log.Timber

/** The app's log, written through Timber's planted trees. */
object Logger {

    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun d(t: Throwable) = Timber.d(t)

    fun error(t: Throwable) = Timber.e(t)

    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        // Timber.tag applies only to the next call, so it is set right before each one.
        fun log(message: String, vararg args: Any?) = Timber.tag(tag).d(message, *args)
        fun error(t: Throwable?, message: String) = Timber.tag(tag).e(t, message)
    }
}
