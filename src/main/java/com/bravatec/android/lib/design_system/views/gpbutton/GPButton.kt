/*
 * A compound button built on ConstraintLayout that inflates its own layout and restyles the inner
 * views as soon as each public property is assigned. The componentTheme setter picks resource ids
 * for colors and drawables and hands them to private setters, which resolve and apply them. The
 * enabled state is shared: componentEnabled and isLoading both change isEnabled, which decides the
 * grey shades and gates the click handlers installed on the inner root. Clicks and accessibility
 * clicks go through that inner root and reach callers with this button as the source. XML
 * attributes are read once, in a fixed order, in init.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.bravatec.android.lib.design_system.R
import com.bravatec.android.lib.design_system.classes.ComponentTheme
import com.bravatec.android.lib.design_system.classes.ComponentTheme.ACCENT
import com.bravatec.android.lib.design_system.classes.ComponentTheme.PRIMARY
import com.bravatec.android.lib.design_system.classes.ComponentTheme.SECONDARY
import com.bravatec.android.lib.design_system.databinding.GpButtonBinding
import com.bravatec.android.lib.android.extensions.drawableOrGone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.textOrGone
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible

class GPButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Views

    private val viewBinding by lazy { GpButtonBinding.inflate(LayoutInflater.from(context), this, true) }

    // Variables

    var text: String? = null
        set(value) {
            field = value
            viewBinding.buttonText.textOrGone(value)
            updateContentDescription()
        }

    var counter: Int = 0
        set(value) {
            field = value
            // Zero or negative counts pass null, so 5 shows "5" while 0 and -2 pass nothing.
            viewBinding.buttonCounter.textOrGone(value.takeIf { it > 0 }?.toString())
            updateContentDescription()
        }

    var leftIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonLeftIcon.drawableOrGone(value)
        }

    var rightIcon: Drawable? = null
        set(value) {
            field = value
            viewBinding.buttonRightIcon.drawableOrGone(value)
        }

    var componentTheme: Int = -1
        set(value) {
            // If valueOf yields null, nothing is restyled but the integer is still stored.
            ComponentTheme.valueOf(value)?.let { componentTheme ->

                tintColor = when (componentTheme) {
                    ACCENT, PRIMARY -> R.color.color_white
                    // A null tint skips the tintColor setter's work, so icons keep whatever filter
                    // they already had.
                    SECONDARY -> if (isEnabled) R.color.color_grey_600 else R.color.color_grey_500
                    else -> null
                }

                textColor = when (componentTheme) {
                    ACCENT, PRIMARY -> R.color.color_white
                    else -> if (isEnabled) R.color.color_grey_600 else R.color.color_grey_500
                }

                backgroundRes = when (componentTheme) {
                    ACCENT -> R.drawable.prism_selector_corners_accent
                    PRIMARY -> R.drawable.prism_selector_corners_primary
                    else -> R.drawable.prism_selector_corners_secondary
                }

                badgeBackgroundRes = when (componentTheme) {
                    ACCENT -> R.drawable.prism_shape_badge_accent
                    PRIMARY -> R.drawable.prism_shape_badge_primary
                    else -> R.drawable.prism_shape_badge_secondary
                }
            }
            field = value
        }

    var extensible: Boolean = false
        set(value) {
            // Only the inner container's width changes; the outer view's own layout params are
            // untouched.
            viewBinding.buttonContainer.run {
                updateLayoutParams {
                    width = if (value) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            field = value
        }

    var buttonMode: Int = 0
        set(value) {
            // Values that GPButtonMode does not know fall into regular mode.
            when (GPButtonMode.valueOf(value)) {
                GPButtonMode.SMALL -> toSmallMode(viewBinding)
                else -> toRegularMode(viewBinding)
            }
            field = value
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            viewBinding.run {
                buttonContainer.visibleOrInvisible(!value)
                buttonLoading.visibleOrGone(value)
                // While loading, both click paths drop clicks because they check isEnabled.
                this@GPButton.isEnabled = !value
            }
        }

    var componentEnabled: Boolean = true
        set(value) {
            isEnabled = value
            viewBinding.root.isEnabled = value
            // The theme's greys depend on the enabled state, so they are picked again.
            componentTheme = componentTheme
            field = value
        }

    var onClick: (() -> Unit)? = null

    /**
     * Holds a color resource id, not a color int; it is resolved through ContextCompat on each
     * assignment.
     */
    private var tintColor: Int? = null
        set(value) {
            value?.let {
                val colorInt = ContextCompat.getColor(context, it)
                viewBinding.buttonLeftIcon.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
                viewBinding.buttonRightIcon.setColorFilter(colorInt, PorterDuff.Mode.SRC_IN)
            }
            field = value
        }

    private var textColor: Int? = null
        set(value) {
            value?.let {
                val colorInt = ContextCompat.getColor(context, it)
                viewBinding.buttonText.setTextColor(colorInt)
                viewBinding.buttonCounter.setTextColor(colorInt)
                // The loading spinner follows the text color, so it stays visible on the themed
                // background.
                viewBinding.buttonLoading.indeterminateTintList = ColorStateList.valueOf(colorInt)
            }
            field = value
        }

    @DrawableRes
    private var backgroundRes: Int? = null
        set(value) {
            value?.let {
                viewBinding.root.apply {
                    // Copies the outer enabled state onto the root before its background is set.
                    isEnabled = this@GPButton.isEnabled
                    setBackgroundResource(it)
                }
            }
            field = value
        }

    private var badgeBackgroundRes: Int? = null
        set(value) {
            value?.let {
                viewBinding.buttonCounter.setBackgroundResource(it)
            }
            field = value
        }

    /**
     * componentTheme is assigned before componentEnabled, which picks the enabled-dependent greys
     * again for the state the layout declares.
     */
    init {
        // Without attrs no setter runs here, so a button built in code shows no theme until
        // componentTheme is assigned.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.GPButton, defStyleAttr, 0).apply {
                text = getString(R.styleable.GPButton_android_text)
                counter = getInt(R.styleable.GPButton_counter, 0)
                leftIcon = getDrawable(R.styleable.GPButton_leftIcon)
                rightIcon = getDrawable(R.styleable.GPButton_rightIcon)
                componentTheme = getInt(R.styleable.GPButton_componentTheme, -1)
                extensible = getBoolean(R.styleable.GPButton_extensible, false)
                // REGULAR.value is 0, so a missing attribute gives regular mode.
                buttonMode = getInt(R.styleable.GPButton_buttonMode, GPButtonMode.REGULAR.value)
                componentEnabled = getBoolean(R.styleable.GPButton_android_enabled, true)
                // The typed array must be recycled after use; every read above happens before this
                // call.
                recycle()
            }
        }

        // Clicks land on the inner root; a null onClick makes the click a no-op.
        viewBinding.root.setSafeOnClickListener { if (isEnabled) onClick?.invoke() }
    }

    // Setters

    fun setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        // Replaces any earlier onClick and passes this GPButton rather than the inner root to the
        // callback.
        onClick = { onSafeClick(this) }
    }

    // Override

    override fun getAccessibilityClassName(): CharSequence {
        // Accessibility services see this view as a standard Button.
        return Button::class.java.name
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Advertises a click action even though the outer view has no listener of its own.
        info?.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null))
    }

    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        // The advertised click goes to the inner root, which holds the click listeners.
        return if (action == AccessibilityNodeInfo.ACTION_CLICK) viewBinding.root.performClick() else super.performAccessibilityAction(action, arguments)
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        viewBinding.root.setOnClickListener {
            // The caller's listener receives this GPButton, and only while it is enabled.
            if (isEnabled) l?.onClick(this)
        }
    }

    // Private

    private fun toRegularMode(viewBinding: GpButtonBinding) {
        // Edits the existing params in place, keeping any other settings they carry.
        viewBinding.root.layoutParams.apply {
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            height = context.resources.getDimensionPixelSize(R.dimen.gp_button_regular)
        }
    }

    private fun toSmallMode(viewBinding: GpButtonBinding) {
        // A new params object replaces the old one, so margins or constraints set earlier on the
        // root are dropped.
        viewBinding.root.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelSize(R.dimen.gp_button_small)
        )
    }

    private fun updateContentDescription() {
        val name = text.orEmpty()
        val count = if (counter > 0) "$counter" else ""
        // Text "Pay" with counter 3 gives "Pay 3"; with counter 0 it gives "Pay " with a trailing
        // space; null text with counter 2 gives " 2".
        contentDescription = "$name $count"
    }

}
