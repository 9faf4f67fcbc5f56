package com.bravatec.android.lib.base.classes

/** What a screen shows: loading, waiting for input, content, or one or several errors. */
sealed class ViewState {

    object Loading : ViewState()

    class Waiting : ViewState()

    class Content<out T>(content: T) : ViewState() {
        val value: T = content
    }

    class Error(val error: Throwable) : ViewState()

    class MultipleErrors(val errors: List<ErrorResponse>) : ViewState()
}
