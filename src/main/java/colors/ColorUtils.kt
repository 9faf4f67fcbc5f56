package colors

import android.graphics.Color

object ColorUtils {

    /** [color] with its alpha scaled by [opacity] (0..1). */
    fun applyOpacity(color: Int, opacity: Float): Int =
        Color.argb((Color.alpha(color) * opacity).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
