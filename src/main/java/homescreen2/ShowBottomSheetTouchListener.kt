/*
 * Expands the card sheet from its handle: touches feed a GestureDetector, and a single tap or an
 * upward fling calls open(), which reports the gesture as consumed.
 */
package homescreen2

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The sheet's handle: a tap or an upward fling opens the sheet of cards. */
class ShowBottomSheetTouchListener(
    private val fragment: HomeScreenFragment,
    context: Context
) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming here, so taps and flings
        // can be seen.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean = open()

        // Screen y grows downward, so a negative velocityY is an upward fling.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
            velocityY < 0 && open()
    })

    /**
     * Returns true even when bottomSheetController is null and nothing opens.
     */
    private fun open(): Boolean {
        fragment.bottomSheetController?.setState(BottomSheetBehavior.STATE_EXPANDED)
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
