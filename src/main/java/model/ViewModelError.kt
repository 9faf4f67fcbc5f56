/*
 * Errors that a view model reports, as ErrorResponse values.
 */
package model

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ViewModelError : ErrorResponse() {
    class Network : ViewModelError()
}
