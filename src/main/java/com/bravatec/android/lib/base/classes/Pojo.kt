package com.bravatec.android.lib.base.classes

import net.wellavik.core.core_domain_locations.data.datasources.zalnolio.model.RemoteResponse

/** The JSON envelopes the backend wraps its answers in (read by Gson). */
data class PojoResponse<T>(val response: T)

data class PojoResults<T>(val results: T)

/** A RemoteResponse, so a 2xx body's error reaches the locations data source. */
data class PojoResult<T>(val result: T, override val error: PojoError? = null) : RemoteResponse

data class PojoResponseAndError<T>(val response: T?, val error: PojoError?)

data class PojoError(val code: Int?, val message: String?)
