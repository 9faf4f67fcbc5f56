/*
 * Holds bitmaps per key through weak references, so the garbage collector may reclaim them while
 * the key stays mapped. Each key maps to entries ordered by caller-given size, largest first. get
 * returns the first live one and put inserts in order or replaces the same bitmap. Both share
 * callCount, which triggers a sweep of cleared references, and all public methods lock the
 * instance.
 */
package app.cache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import app.cache.MemoryCache.Key
import app.cache.MemoryCache.Value
import java.lang.ref.WeakReference

class BitmapMemoryCache : Cache {
    companion object {
        private const val TRIM_EVERY_N_CALLS = 10
    }

    /**
     * identityHashCode is checked first in put, so bitmapRef is dereferenced only when the hash
     * already matches.
     */
    private class BitmapEntry(
        val identityHashCode: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any>,
        val size: Int,
    )

    private val cache: MutableMap<Key, MutableList<BitmapEntry>> = LinkedHashMap()

    private var callCount: Int = 0

    @Synchronized
    override fun trimToLevel(level: Int) {
        // UI_HIDDEN is left out even though it is numerically above TRIM_MEMORY_RUNNING_LOW, so
        // hiding the UI alone does not sweep.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
            evictCleared()
        }
    }

    @Synchronized
    override fun get(key: Key): Value? {
        // A missing key returns here and is not counted by trimPeriodically.
        val entries = cache[key] ?: return null
        // Lists are sorted largest first, so this yields the largest bitmap not yet collected.
        val value = entries
            .asSequence()
            .mapNotNull { entry ->
                entry.bitmapRef.get()?.let {
                    Value(it, entry.extras)
                }
            }
            .firstOrNull()
        trimPeriodically()
        return value
    }

    @Synchronized
    override fun put(key: Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
        val array = cache.getOrPut(key) { mutableListOf() }
        val identityHashCode = System.identityHashCode(bitmap)
        val item = BitmapEntry(identityHashCode, WeakReference(bitmap), extras, size)
        // Entries stay ordered by size, largest first; an entry for the same bitmap is replaced.
        run {
            // Inserting at the first entry no larger than size keeps the order, and equal sizes
            // put the newest first, e.g. sizes [300, 200] plus 200 gives [300, new 200, old 200].
            array.forEachIndexed { index, current ->
                if (size >= current.size) {
                    if (
                        current.identityHashCode == identityHashCode &&
                        current.bitmapRef.get() === bitmap
                    ) {
                        array[index] = item
                    } else {
                        array.add(index, item)
                    }
                    // Leaving right after the change keeps the list iterator from advancing over a
                    // modified list.
                    return@run
                }
            }
            // Reached for an empty list or when size is smaller than every entry.
            array.add(item)
        }
        trimPeriodically()
    }

    private fun evictCleared() {
        callCount = 0
        val iterator = cache.values.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            if (value.size <= 1) {
                val el = value.firstOrNull()
                if (el?.bitmapRef?.get() == null) {
                    iterator.remove()
                }
            } else {
                // `s` counts removed entries so the index stays aligned with the shrinking list.
                var s = 0
                // E.g. [A cleared, B, C cleared]: i=0 removes value[0], i=1 reads B at 1-1=0, and
                // i=2 removes value[1].
                for (i in 0 until value.size) {
                    val item = value[i - s]
                    if (item.bitmapRef.get() == null) {
                        value.removeAt(i - s)
                        s++
                    }
                }
                if (value.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }

    private fun trimPeriodically() {
        // Post-increment means a count reset to 0 sees 10 on the eleventh call, which sweeps and
        // resets it.
        if (callCount++ >= TRIM_EVERY_N_CALLS) {
            evictCleared()
        }
    }

}
