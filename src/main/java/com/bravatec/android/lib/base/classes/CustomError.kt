package com.bravatec.android.lib.base.classes

/**
 * An error of the data layer. Callers name the underlying throwable `exception`, `throwable` or
 * `cause`; the first one given becomes the exception's cause. [code] is the HTTP or API code.
 */
open class CustomError(
    val code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : Exception(exception ?: throwable ?: cause)

/** HTTP 400. */
class BadRequest(
    code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : CustomError(code, exception, throwable, cause)

/** HTTP 401. */
class Unauthorized(
    code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : CustomError(code, exception, throwable, cause)

/** HTTP 404, or a response without the body the caller needs. */
class NotFound(
    code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : CustomError(code, exception, throwable, cause)

/** No network: the request was not sent. */
class NoInternet(
    code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : CustomError(code, exception, throwable, cause)

/** Any other failure. */
class Unexpected(
    code: Int? = null,
    exception: Throwable? = null,
    throwable: Throwable? = null,
    cause: Throwable? = null
) : CustomError(code, exception, throwable, cause)
