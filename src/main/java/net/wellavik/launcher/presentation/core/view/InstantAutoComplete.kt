package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/** A search box that shows its suggestions as soon as it has focus, even while empty. */
class InstantAutoComplete @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatAutoCompleteTextView(context, attrs) {

    override fun enoughToFilter(): Boolean = true
}
