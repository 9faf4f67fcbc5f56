/*
 * Checks SimpleToggle's on and off state, and two integer mappings: GPButtonMode from its XML
 * value, and the values ProgressGravity carries.
 */
package feature.toggle

import com.bravatec.android.lib.android.extensions.ProgressGravity
import com.bravatec.android.lib.design_system.views.gpbutton.GPButtonMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ToggleTest {

    @Test
    fun `simple toggle starts off and follows enable and disable`() {
        // A new toggle starts disabled.
        val toggle: Toggle = SimpleToggle()
        assertFalse(toggle.isEnabled())
        toggle.enable()
        assertTrue(toggle.isEnabled())
        toggle.disable()
        assertFalse(toggle.isEnabled())
    }

    @Test
    fun `button modes from the xml integer and progress gravities`() {
        assertEquals(GPButtonMode.REGULAR, GPButtonMode.valueOf(0))
        assertEquals(GPButtonMode.SMALL, GPButtonMode.valueOf(1))
        // An integer with no mode gives null, not an exception.
        assertNull(GPButtonMode.valueOf(2))
        // values() keeps declaration order, so this list fixes both the order and the integers,
        // with -1 last.
        assertEquals(listOf(0, 1, 2, -1), ProgressGravity.values().map { it.value })
    }
}
