/*
 * A vertical list divider that removes its space below the user menu rows the MenuAdapter does not
 * report as groups. Instances are made only through Builder.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import menu.MenuAdapter

/** Dividers under the user menu's group rows; its entries sit close together. */
class MenuDividerDecoration private constructor(
    context: Context,
    private val adapter: MenuAdapter?
) : DividerItemDecoration(context, VERTICAL) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The default offset stays without an adapter, or whenever isGroup is not false. For
        // example, a Builder given no adapter leaves divider spacing under every row.
        if (adapter?.isGroup(parent.getChildAdapterPosition(view)) == false) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    /**
     * withAdapter is optional. Calling build without it keeps the default divider spacing for all
     * rows.
     */
    class Builder(private val context: Context) {
        private var adapter: MenuAdapter? = null

        fun withAdapter(adapter: MenuAdapter): Builder = apply { this.adapter = adapter }

        fun build(): MenuDividerDecoration = MenuDividerDecoration(context, adapter)
    }
}
