/*
 * Shows the checklist header as one non-swipeable adapter row. Each bind passes the LiveData of
 * Header itself to ChecklistHeaderHolder, not its current value.
 */
package checklist.flexible

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.checklist.adapter.ChecklistHeaderHolder
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class HeaderItem(val header: LiveData<Header>) :
    AbstractFlexibleItem<ChecklistHeaderHolder>() {

    init {
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ChecklistHeaderHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bindHeader(header)
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ) =
        ChecklistHeaderHolder(view, adapter)

    /**
     * Two items are equal only when they share the same LiveData instance, because LiveData keeps
     * identity equality; a new LiveData holding the same header counts as a different row.
     */
    override fun equals(other: Any?) =
        other is HeaderItem && header == other.header

    override fun hashCode() =
        header.hashCode()

    override fun getLayoutRes() = ChecklistHeaderHolder.layoutRes
}
