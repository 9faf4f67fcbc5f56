package com.bravatec.android.lib.base.classes

/** The JSON envelopes the backend wraps its answers in (read by Gson). */
data class PojoResponse<T>(val response: T)

data class PojoResults<T>(val results: T)

data class PojoResult<T>(val result: T, val error: PojoError? = null)

data class PojoResponseAndError<T>(val response: T?, val error: PojoError?)

data class PojoError(val code: Int?, val message: String?)
