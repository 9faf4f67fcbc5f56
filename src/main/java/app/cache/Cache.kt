package app.cache

import android.graphics.Bitmap
import app.cache.MemoryCache.Key
import app.cache.MemoryCache.Value

/** A bitmap cache by key; [trimToLevel] takes ComponentCallbacks2's trim levels. */
interface Cache {
    fun get(key: Key): Value?
    fun put(key: Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int)
    fun trimToLevel(level: Int)
}
