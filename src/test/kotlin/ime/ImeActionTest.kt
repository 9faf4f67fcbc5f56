/*
 * Checks that ImeAction's text names the values 0 to 7 in order and calls any other value, above
 * or below, Invalid.
 */
package ime

import org.junit.Assert.assertEquals
import org.junit.Test

class ImeActionTest {

    @Test
    fun `names 0 to 7 and Invalid for anything else`() {
        val names = (0..7).map { ImeAction(it).toString() }
        assertEquals(listOf("None", "Default", "Go", "Search", "Send", "Previous", "Next", "Done"), names)
        assertEquals("Invalid", ImeAction(8).toString())
        assertEquals("Invalid", ImeAction(-1).toString())
        // ImeAction(3) equals the Search constant.
        assertEquals(ImeAction.Search, ImeAction(3))
    }
}
