package com.bravatec.android.lib.android.extensions

import android.os.SystemClock
import android.view.View
import android.widget.TextView

/** Taps closer together than this after an accepted one are ignored. */
internal const val SAFE_CLICK_INTERVAL_MS = 1000L

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visibleOrGone(visible: Boolean) = if (visible) visible() else gone()

fun View.visibleOrInvisible(visible: Boolean) = if (visible) visible() else invisible()

/** A click listener that ignores repeated taps within [SAFE_CLICK_INTERVAL_MS] of the last one it ran. */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it < SAFE_CLICK_INTERVAL_MS } == true) return@setOnClickListener
        lastClick = now
        onSafeClick(view)
    }
}

/** Runs [action] on each tap, while the view shrinks a little and springs back. */
fun View.addAnimationWhenTapWithAction(action: () -> Unit) {
    setOnClickListener { view ->
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(100)
        }
        action()
    }
}

/** Shows the text, or hides the view when there is none. */
fun TextView.textOrGone(value: String?) {
    text = value
    visibleOrGone(!value.isNullOrEmpty())
}
