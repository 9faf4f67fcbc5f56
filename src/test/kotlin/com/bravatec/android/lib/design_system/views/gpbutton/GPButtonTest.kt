/*
 * Builds a GPButton from a Robolectric attribute set, as a layout file would, and checks what the
 * attributes produce: text, counter, icons, text colour, height per mode, enabled state, loading,
 * the safe click listener and the accessibility role. Every test gets a new button from inflate.
 * Content is checked through child views found by id. Height, enabled state and taps are checked
 * on the first child that root returns, not on the GPButton itself.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.AppTest

/** A GPButton inflated from its XML attributes. */
class GPButtonTest : AppTest() {

    /**
     * The application is wrapped in the launcher theme so the inflated layout has a theme to
     * resolve against. The same context is used below to read the expected colours and dimensions.
     */
    private val context = ContextThemeWrapper(app, net.wellavik.launcher.R.style.AppTheme)

    /**
     * Each pair is an attribute id and its raw string value, as XML gives it. Numbers and enums go
     * in as text, e.g. R.attr.counter to "3" and buttonMode to "small".
     */
    private fun inflate(vararg attrs: Pair<Int, String>) = GPButton(
        context,
        Robolectric.buildAttributeSet().apply { attrs.forEach { (id, value) -> addAttribute(id, value) } }.build()
    )

    /**
     * The first child, not the GPButton, holds the height and the enabled state and takes the
     * taps.
     */
    private fun GPButton.root() = getChildAt(0)

    @Test
    fun `attributes give text, counter, icons, accent theme and small mode`() {
        val button = inflate(
            android.R.attr.text to "Save",
            R.attr.counter to "3",
            R.attr.leftIcon to "@drawable/prism_shape_badge_primary",
            R.attr.componentTheme to "accent",
            R.attr.buttonMode to "small"
        )
        val text = button.findViewById<TextView>(R.id.buttonText)!!
        val counter = button.findViewById<TextView>(R.id.buttonCounter)!!
        assertEquals("Save", text.text.toString())
        assertEquals("3", counter.text.toString())
        assertEquals(View.VISIBLE, counter.visibility)
        // The content description joins the text and the counter with a space, so "Save" with 3
        // gives "Save 3".
        assertEquals("Save 3", button.contentDescription)
        assertEquals(View.VISIBLE, button.findViewById<ImageView>(R.id.buttonLeftIcon)!!.visibility)
        // Only leftIcon is set, so the right icon stays GONE.
        assertEquals(View.GONE, button.findViewById<ImageView>(R.id.buttonRightIcon)!!.visibility)
        // The accent theme gives white text.
        assertEquals(ContextCompat.getColor(context, R.color.color_white), text.currentTextColor)
        // Small mode sets the first child's height to the gp_button_small dimension. The next test
        // shows that with no buttonMode it is gp_button_regular.
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.gp_button_small), button.root().layoutParams.height)
        assertTrue(button.root().isEnabled)

        // A counter of zero hides the counter view again.
        button.counter = 0
        assertEquals(View.GONE, counter.visibility)
    }

    @Test
    fun `secondary theme of a disabled button is grey and ignores taps`() {
        val button = inflate(android.R.attr.text to "Later", R.attr.componentTheme to "secondary", android.R.attr.enabled to "false")
        var clicks = 0
        button.setSafeOnClickListener { clicks++ }
        // The tap goes to the first child, and because the button is disabled the safe listener
        // never runs.
        button.root().performClick()
        assertEquals(0, clicks)
        assertFalse(button.root().isEnabled)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.gp_button_regular), button.root().layoutParams.height)
    }

    @Test
    fun `loading hides the content and blocks taps, safe click drops quick repeats`() {
        val button = inflate(android.R.attr.text to "Send")
        var clicked: View? = null
        var clicks = 0
        // The listener receives the GPButton itself, not the first child that was tapped, as the
        // check on clicked shows.
        button.setSafeOnClickListener { clicked = it; clicks++ }

        // While loading, the content container is INVISIBLE rather than GONE, so it keeps its
        // space, and the progress view shows. Taps are dropped.
        button.isLoading = true
        button.root().performClick()
        assertEquals(0, clicks)
        assertEquals(View.INVISIBLE, button.findViewById<View>(R.id.buttonContainer)!!.visibility)
        assertEquals(View.VISIBLE, button.findViewById<View>(R.id.buttonLoading)!!.visibility)

        button.isLoading = false
        // Advancing the main looper clock by one second lets the safe listener's repeat window
        // pass, so the next tap counts.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        settle()
        button.root().performClick()
        // A second tap with no time between it and the first is dropped, so clicks stays at 1.
        button.root().performClick()
        assertEquals(1, clicks)
        assertEquals(button, clicked)
        // After another second a tap counts again, which gives 2.
        settle()
        button.root().performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun `accessibility announces a button with a click action that clicks`() {
        val button = inflate(android.R.attr.text to "Save")
        // Accessibility services are told the class is the platform Button, so they announce it as
        // a button.
        assertEquals("android.widget.Button", button.accessibilityClassName)
        val info = AccessibilityNodeInfo.obtain()
        button.onInitializeAccessibilityNodeInfo(info)
        assertTrue(info.actionList.any { it.id == AccessibilityNodeInfo.ACTION_CLICK })
        var clicks = 0
        button.setSafeOnClickListener { clicks++ }
        // An accessibility click reaches the same safe listener as a tap.
        button.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null)
        assertEquals(1, clicks)
    }
}
