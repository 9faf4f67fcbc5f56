/*
 * Sealed failure type extending ErrorResponse; ReviewNotSent optionally keeps the Throwable that
 * caused it.
 */
package app.review.send

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class SendResult : ErrorResponse() {

    data class ReviewNotSent(override val cause: Throwable? = null) : SendResult()
}
