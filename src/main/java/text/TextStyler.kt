package text

import android.widget.TextView

object TextStyler {

    /** Shows [text]; a null text leaves the view as it is. */
    fun setText(view: TextView, text: String?) {
        if (text != null) view.text = text
    }

    fun applyTextColor(view: TextView, color: Int) = view.setTextColor(color)
}
