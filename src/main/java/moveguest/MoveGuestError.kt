/*
 * Errors from moving guests, as ErrorResponse values.
 */
package moveguest

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MoveGuestError : ErrorResponse() {
    /**
     * Open, so that use cases can give it errors of their own.
     */
    open class Unexpected(override val cause: Throwable?) : MoveGuestError()
}
