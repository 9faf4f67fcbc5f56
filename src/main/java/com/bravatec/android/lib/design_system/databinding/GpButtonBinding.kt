/*
 * Holds typed references to the views of the gp_button layout. inflate builds the layout and hands
 * its root to bind, which looks up each child by id. bind fails at once if any child is missing or
 * the root is not a FrameLayout.
 */
package com.bravatec.android.lib.design_system.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.R

/** View binding of layout gp_button. */
class GpButtonBinding private constructor(
    private val rootView: FrameLayout,
    val buttonContainer: LinearLayout,
    val buttonCounter: TextView,
    val buttonLeftIcon: ImageView,
    val buttonLoading: ProgressBar,
    val buttonRightIcon: ImageView,
    val buttonText: TextView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): GpButtonBinding {
            // Inflated without attaching, so the parent only supplies layout params, and the view
            // is added by hand afterwards. When parent is null, attachToParent has no effect.
            val root = inflater.inflate(R.layout.gp_button, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = GpButtonBinding(
            root as FrameLayout,
            root.findViewById(R.id.buttonContainer)!!,
            root.findViewById(R.id.buttonCounter)!!,
            root.findViewById(R.id.buttonLeftIcon)!!,
            root.findViewById(R.id.buttonLoading)!!,
            root.findViewById(R.id.buttonRightIcon)!!,
            root.findViewById(R.id.buttonText)!!
        )
    }
}
