/*
 * Plain holder for checklist item rows; it supplies only the layout resource to inflate and does
 * no binding of its own.
 */
package app.checklist.adapter

import android.view.View
import checklistres.Layouts
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder

class ItemViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = Layouts.checklistItem
    }
}
