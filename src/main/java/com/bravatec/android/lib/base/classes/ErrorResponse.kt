package com.bravatec.android.lib.base.classes

/**
 * An error as the domain and presentation layers see it. Subclasses, here and in the features,
 * override [cause] to carry what went wrong underneath.
 */
abstract class ErrorResponse : Exception() {

    class Unexpected(override val cause: Throwable?) : ErrorResponse()

    class NoInternet(override val cause: Throwable?) : ErrorResponse()
}
