/*
 * Closed set of payment failures, each an ErrorResponse carrying an optional cause; the view model
 * posts the validation and Stripe ones as view error states.
 */
package app.payment

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class PaymentError : ErrorResponse() {
    class ValidationError(override val cause: Throwable? = null) : PaymentError()
    class TokenError(override val cause: Throwable? = null) : PaymentError()
    class SendError(override val cause: Throwable? = null) : PaymentError()
    class StripeError(override val cause: Throwable? = null) : PaymentError()
    class UnknownError(override val cause: Throwable? = null) : PaymentError()
}
