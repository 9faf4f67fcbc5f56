package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/** Hides the keyboard (opened for [view], else for any view of this window) when the user starts scrolling. */
fun RecyclerView.hideKeyboardOnScroll(view: View? = null) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_DRAGGING) return
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((view ?: recyclerView).windowToken, 0)
        }
    })
}
