package com.bravatec.android.lib.design_system.views.gpprogressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A horizontal progress bar. Its progressDrawable is a LayerDrawable whose android.R.id.progress
 * layer can be tinted.
 */
class GPProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal)
