/*
 * Covers the screen while something loads and shows a ProgressBar in its centre.
 */
package net.wellavik.planner.ui.views.loading

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A full-size loading view: a spinner in the middle. */
class CorporateLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        // Being clickable, it takes the touches itself, so the views under it cannot be pressed
        // while it shows.
        isClickable = true
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
