package taskitem

import android.view.View
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R

/** A task with the accommodation banner. */
class AccommodationBannerViewHolder(view: View, adapter: FlexibleAdapter<*>) : TaskItemViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_item_accommodation
    }
}
