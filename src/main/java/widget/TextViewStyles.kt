package widget

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Text styles applied to text views in code. */
object TextViewStyles {

    /** Gives [textView] the text appearance of the style [styleRes]. */
    @JvmStatic
    fun setTextAppearance(textView: TextView, styleRes: Int) = TextViewCompat.setTextAppearance(textView, styleRes)
}
