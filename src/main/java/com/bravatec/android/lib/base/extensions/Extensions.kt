package com.bravatec.android.lib.base.extensions

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The string in upper case, the same in every locale (e.g. for enum names). */
val String.toUpperCase: String
    get() = uppercase(Locale.ROOT)

/** Parses the string with [format]; null when it doesn't match. */
fun String.toDate(format: String = "yyyy-MM-dd"): Date? =
    runCatching { SimpleDateFormat(format, Locale.getDefault()).apply { isLenient = false }.parse(this) }.getOrNull()

fun Date.toString(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)

/** Formats this amount of [timeUnit] since the epoch as a date with [format]. */
fun Long.toDateTime(format: String, timeUnit: TimeUnit): String =
    Date(timeUnit.toMillis(this)).toString(format)

/** 1 for true, 0 for false, as the backend's flags are sent. */
val Boolean.toInt: Int
    get() = if (this) 1 else 0

fun <T> T.addTo(list: MutableList<in T>) {
    list.add(this)
}

/** The error for an HTTP status: 400, 401 and 404 have their own, anything else is Unexpected. */
fun httpCodeToError(code: Int, throwable: Throwable): CustomError = when (code) {
    400 -> BadRequest(code, exception = throwable)
    401 -> Unauthorized(code, exception = throwable)
    404 -> NotFound(code, exception = throwable)
    else -> Unexpected(code, exception = throwable)
}
