package com.bravatec.android.lib.android.extensions

import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/** Menu taps closer together than [SAFE_CLICK_INTERVAL_MS] after an accepted one are ignored. */
fun Toolbar.setSafeOnMenuItemClickListener(onSafeClick: (MenuItem) -> Unit) {
    var lastClick: Long? = null
    setOnMenuItemClickListener { item ->
        val now = SystemClock.elapsedRealtime()
        if (lastClick?.let { now - it < SAFE_CLICK_INTERVAL_MS } != true) {
            lastClick = now
            onSafeClick(item)
        }
        true
    }
}
