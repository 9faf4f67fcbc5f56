package app.cache

import android.graphics.Bitmap

interface MemoryCache {

    /** What a bitmap is cached under: the request's key and its extras. */
    data class Key(val key: String, val extras: Map<String, String> = emptyMap())

    data class Value(val bitmap: Bitmap, val extras: Map<String, Any> = emptyMap())
}
