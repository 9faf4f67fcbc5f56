/*
 * Base for expandable checklist holders whose sticky flag defaults to what
 * HeaderConfig.instance.isSticky() returns when each holder is constructed.
 */
package app.checklist.adapter

import android.view.View
import checklistconfig.HeaderConfig
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.ExpandableViewHolder

abstract class ExpandableItemHolder(view: View, adapter: FlexibleAdapter<*>, isSticky: Boolean = HeaderConfig.instance.isSticky()) :
    ExpandableViewHolder(view, adapter, isSticky)
