/*
 * Sizes a web height manager to the height the keyboard utility reports as free in the content
 * view. It recomputes once at construction and again on every layout change of that view. dispose
 * unregisters the listener and drops the manager, so later updates do nothing.
 */
package net.wellavik.launcher.utils

import android.view.View
import keyboard.KeyboardUtils
import resources.R

class WebHeightLayoutListener(
    private var webHeightManager: WebHeightManager?,
    private val keyboardUtils: KeyboardUtils
) {

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    init {
        updateHeight()
        layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateHeight()
        }

        ContentViewProvider.getContentView()?.addOnLayoutChangeListener(layoutChangeListener)
    }

    fun dispose() {
        ContentViewProvider.getContentView()?.removeOnLayoutChangeListener(layoutChangeListener)
        webHeightManager = null
        layoutChangeListener = null
    }

    fun updateHeight() {
        val height = keyboardUtils.getAvailableHeight(ContentViewProvider.getContentView())
        var offset = 0
        webHeightManager?.let {
            if (it.isOffsetRequired()) {
                // The offset is a dimension resource truncated to whole pixels. The non-null
                // assertion throws if the content view, its context or its resources are null
                // while an offset is required.
                offset = ContentViewProvider.getContentView()?.context?.resources
                    ?.getDimension(R.dimen.web_height_offset)!!.toInt()
            }
        }
        webHeightManager?.applyHeight(height - offset)
    }

    interface WebHeightManager {
        fun isOffsetRequired(): Boolean
        fun applyHeight(height: Int)
    }
}
