/*
 * Two ErrorResponse subtypes, each carrying an optional Throwable cause.
 */
package guestlist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorState : ErrorResponse() {
    class CauseFailure(override val cause: Throwable?) : ErrorState()
    class ErrorFailure(override val cause: Throwable?) : ErrorState()
}
