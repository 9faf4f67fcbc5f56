package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.survicate.surveys.entities.survey.theme.MicroColorScheme

object ButtonBackground {

    /** A rounded shape in the scheme's accent colour; null without a context. */
    fun create(context: Context?, colorScheme: MicroColorScheme): Drawable? = context?.let {
        GradientDrawable().apply {
            cornerRadius = 8 * it.resources.displayMetrics.density
            setColor(colorScheme.c())
        }
    }
}
