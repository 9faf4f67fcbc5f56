package app.subtitle

import android.graphics.Color
import app.reflect.rawType
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

class DvbSubtitleDecoderTest : AppTest() {

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun segment(type: Int, page: Int, vararg body: Int) =
        bytes(0x0F, type, page shr 8, page and 0xFF, body.size shr 8, body.size and 0xFF, *body)

    // Page 0x8001: region 1 at (72, 144); region 1: 4x2, 4-bit, filled with entry 4 (blue), object 7 at (1, 0);
    // object 7: red, red, green on each line (the bottom field repeats the top one).
    private val page = segment(0x10, 0x8001, 0, 0x04, 1, 0, 0, 72, 0, 144) +
        segment(0x11, 0x8001, 1, 0x08, 0, 4, 0, 2, 0x08, 0, 0, 0x40, 0, 7, 0x00, 0x01, 0x00, 0x00) +
        segment(0x13, 0x8002, 0, 7, 0x00, 0, 5, 0, 0, 0x11, 0x11, 0x20, 0x00, 0xF0)

    @Test
    fun `a DVB display set decodes to its regions' bitmaps at their places`() {
        val decoder = DvbSubtitleDecoder(listOf(bytes(0x80, 0x01, 0x80, 0x02)))
        val cue = decoder.decode(page, page.size, false).getCues(0).single()

        assertEquals(listOf(0.1f, 0.25f, 4 / 720f, 2 / 576f), listOf(cue.left, cue.top, cue.width, cue.height))
        for (y in 0..1) {
            assertEquals(listOf(Color.BLUE, Color.RED, Color.RED, Color.GREEN), (0..3).map { cue.bitmap.getPixel(it, y) })
        }
        // At a random access point the regions decoded before are dropped: the page alone shows nothing.
        assertTrue(decoder.decode(page.copyOfRange(0, 14), 14, true).getCues(0).isEmpty())
    }

    @Test
    fun `a generic type's raw type is its class`() {
        assertEquals(List::class.java, object : TypeToken<List<String>>() {}.type.rawType)
    }
}
