/*
 * Expands the card sheet on an upward fling over the header's lower part, read through a
 * GestureDetector; every other gesture is left unconsumed.
 */
package homescreen2

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The header's lower part: an upward fling opens the sheet of cards; other touches pass through. */
class SwipeUpTouchListener(
    private val fragment: HomeScreenFragment,
    context: Context
) : View.OnTouchListener {

    /**
     * onDown keeps its default false, so this listener does not claim the touch and the view's own
     * handling still runs.
     */
    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Zero or downward velocity is not consumed.
            if (velocityY >= 0) return false
            fragment.bottomSheetController?.setState(BottomSheetBehavior.STATE_EXPANDED)
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
