/*
 * An edit text that reports two things to a single listener: its text after every change, and the
 * keyboard's search key; while no listener is set, both are dropped.
 */
package search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/** A search field: its [listener] hears each change of the text and the keyboard's search action. */
class SearchInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    interface Listener {
        fun onTextChanged(text: String?)
        fun onSubmitSearch()
    }

    /**
     * Can be set or replaced at any time; events that came earlier are not replayed.
     */
    var listener: Listener? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Fires once per edit, after the text is updated, and also for setText calls made in
            // code, so a change made by the program reaches onTextChanged too.
            override fun afterTextChanged(s: Editable?) {
                listener?.onTextChanged(s?.toString())
            }
        })
        // Returns true only for IME_ACTION_SEARCH, which consumes that action; any other action
        // returns false, so the system still applies its default handling.
        setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) listener?.onSubmitSearch() }
        }
    }
}
