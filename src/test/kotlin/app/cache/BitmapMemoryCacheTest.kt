/*
 * Checks that BitmapMemoryCache keeps, for each key, the largest bitmap put under it, together
 * with the extras from that bitmap's latest put.
 */
package app.cache

import android.graphics.Bitmap
import app.cache.MemoryCache.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import testing.AppTest

class BitmapMemoryCacheTest : AppTest() {

    private fun bitmap(side: Int) = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)

    @Test
    fun `a key gives its largest live bitmap, with the extras it was put with`() {
        val cache = BitmapMemoryCache()
        val small = bitmap(2)
        val large = bitmap(4)
        cache.put(Key("a"), small, mapOf("n" to 1), 16)
        // The last argument is the entry's size; the larger one wins, so the 4×4 bitmap is the one
        // returned.
        cache.put(Key("a"), large, mapOf("n" to 2), 64)
        assertSame(large, cache.get(Key("a"))!!.bitmap)
        assertEquals(mapOf("n" to 2), cache.get(Key("a"))!!.extras)
        // Putting the same bitmap again replaces its extras.
        cache.put(Key("a"), large, mapOf("n" to 3), 64)
        assertEquals(mapOf("n" to 3), cache.get(Key("a"))!!.extras)
        // A key that was never put gives null.
        assertNull(cache.get(Key("b")))
    }
}
