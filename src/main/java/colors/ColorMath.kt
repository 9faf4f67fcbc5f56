package colors

import android.graphics.Color

object ColorMath {

    /** Black or white, whichever reads better on [background]. */
    fun textColor(background: Int): Int =
        if (0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background) > 160) Color.BLACK else Color.WHITE

    fun blend(color: Int, opacity: Float): Int = ColorUtils.applyOpacity(color, opacity)
}
