/*
 * Binding adapter that passes a boolean to visibleOrGone on any view.
 */
package app.bindingadapters

import android.view.View
import com.bravatec.android.lib.android.extensions.visibleOrGone

object VisibilityBindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.visibleOrGone(visible)
}
