/*
 * Sealed set of error kinds built on the library's ErrorResponse. Most variants carry an optional
 * cause, while DefaultError is one shared object that has none.
 */
package app.error

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorState : ErrorResponse() {
	data class Email(override val cause: Throwable? = null) : ErrorState()
	data class InfoNotFound(override val cause: Throwable? = null) : ErrorState()
	data class Name(override val cause: Throwable? = null) : ErrorState()
	object DefaultError : ErrorState()
	data class NotDeleted(override val cause: Throwable? = null) : ErrorState()
	data class NotSaved(override val cause: Throwable? = null) : ErrorState()
	data class NotUnlinked(override val cause: Throwable? = null) : ErrorState()
}
