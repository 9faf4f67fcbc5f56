package base

import android.os.SystemClock
import android.view.View

/** A click listener that lets through one click per [interval] ms, to [onSafeClick]. */
abstract class SafeClickListener(private val interval: Long = 1000L) : View.OnClickListener {

    private var lastClick = 0L

    open fun onSafeClick(v: View) {}

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        onSafeClick(v)
    }
}
