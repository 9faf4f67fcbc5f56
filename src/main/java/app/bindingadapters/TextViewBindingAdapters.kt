/*
 * Binding adapter that sets a TextView's enabled state from a boolean.
 */
package app.bindingadapters

import android.widget.TextView

object TextViewBindingAdapters {

    @JvmStatic
    fun setEnabled(view: TextView, enabled: Boolean) {
        view.isEnabled = enabled
    }
}
