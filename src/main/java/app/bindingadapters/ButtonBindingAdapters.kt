/*
 * Binding adapter that sets an AppCompatButton's enabled state from a boolean.
 */
package app.bindingadapters

import androidx.appcompat.widget.AppCompatButton

object ButtonBindingAdapters {

    @JvmStatic
    fun setEnabled(view: AppCompatButton, enabled: Boolean) {
        view.isEnabled = enabled
    }
}
