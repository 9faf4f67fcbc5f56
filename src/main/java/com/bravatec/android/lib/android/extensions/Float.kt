package com.bravatec.android.lib.android.extensions

import android.content.res.Resources

/** This many dp in pixels, on the device's screen. */
fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density
