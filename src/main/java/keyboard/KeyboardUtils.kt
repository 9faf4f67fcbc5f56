package keyboard

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens and closes the soft keyboard, and measures the room it leaves. */
class KeyboardUtils {

    /** The height of [view]'s window that the keyboard leaves visible; 0 without a view. */
    fun getAvailableHeight(view: View?): Int {
        val visible = Rect()
        view?.getWindowVisibleDisplayFrame(visible) ?: return 0
        return visible.height()
    }

    fun showKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(activity: Activity) {
        val focused = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(focused.windowToken, 0)
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
