package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestEventError : ErrorResponse() {
    /** The event or its item was not found, or the request was refused. */
    class InvalidRequest(override val cause: Throwable?) : GuestEventError()
}
