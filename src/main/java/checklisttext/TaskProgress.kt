package checklisttext

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** [original] with its "done … total" counts in bold; unchanged when it doesn't hold them in that order. */
fun formatTaskProgress(original: String, done: Int, total: Int): CharSequence {
    val start = original.indexOf(done.toString())
    val totalAt = if (start < 0) -1 else original.indexOf(total.toString(), start + done.toString().length)
    if (totalAt < 0) return original
    return SpannableString(original).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, totalAt + total.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
