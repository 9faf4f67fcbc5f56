package taskitem

import android.view.View
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import net.wellavik.launcher.R

/** A task with the wedding website's banner. */
class WebsiteBannerViewHolder(view: View, adapter: FlexibleAdapter<*>) : TaskItemViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = R.layout.checklist_item_website
    }
}
