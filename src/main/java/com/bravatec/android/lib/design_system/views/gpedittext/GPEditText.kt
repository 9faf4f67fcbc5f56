package com.bravatec.android.lib.design_system.views.gpedittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text input. A [prefix] (e.g. a currency symbol) stays at the start of the text, so [text]
 * includes it.
 */
class GPEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val input = AppCompatEditText(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }

    var text: String?
        get() = input.text?.toString()
        set(value) = input.setText(value)

    var prefix: String? = null
        set(value) {
            val current = text.orEmpty().removePrefix(field.orEmpty())
            field = value
            text = value.orEmpty() + current
        }

    /** [onTextChanged] gets the whole text after each change. */
    fun setOnTextChanged(onTextChanged: (String) -> Unit) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onTextChanged(s?.toString().orEmpty())
        })
    }
}
