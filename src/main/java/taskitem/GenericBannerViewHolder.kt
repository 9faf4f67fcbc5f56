package taskitem

import android.view.View
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R

/** A task with a tip. */
class GenericBannerViewHolder(view: View, adapter: FlexibleAdapter<*>) : TaskItemViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_item_generic
    }
}
