package com.bravatec.android.lib.accessibility.extensions

import android.view.View

/** Sets what accessibility services read for this view. */
fun View.changeAccessibilityInfo(description: String?) {
    contentDescription = description
}
