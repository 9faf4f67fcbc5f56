package app.bindingadapters

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The profile bindings' texts. */
object TextBindingAdapters {

    /** The two names joined by an "&" in [accentColor]; one name alone when the other is empty. */
    @JvmStatic
    fun setTextSheet(view: TextView, first: String?, second: String?, @ColorRes accentColor: Int) {
        val names = listOf(first, second).filterNot { it.isNullOrEmpty() }
        val text = SpannableStringBuilder(names.firstOrNull().orEmpty())
        if (names.size == 2) {
            val start = text.length
            text.append(" & ")
            if (accentColor != 0) {
                text.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(view.context, accentColor)),
                    start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text.append(names[1])
        }
        view.text = text
    }

    @JvmStatic
    fun setText(view: TextView, text: String?) {
        view.text = text.orEmpty()
    }

    @JvmStatic
    fun setSubtitleText(view: TextView, text: String?) {
        view.text = text.orEmpty()
    }

    /** The action's label; selected while the menu is open. */
    @JvmStatic
    fun setTextFooter(view: TextView, text: String?, isMenuOpen: Boolean?, url: String?) {
        view.text = text.orEmpty()
        view.isSelected = isMenuOpen == true
    }

    /** [text], or [placeholder] while there is none. */
    @JvmStatic
    fun setTextWithPlaceholder(view: TextView, text: String?, placeholder: String?) {
        view.text = if (text.isNullOrEmpty()) placeholder.orEmpty() else text
    }
}
