/*
 * Fills the postponement banner with a TaskResponse.PostponementBanner's title and button text,
 * and wires the action and close buttons to callbacks the caller passes in.
 */
package app.checklist.adapter

import android.view.View
import checklistbinding.UploadRequest
import checklistres.Ids
import checklistres.Layouts
import checklistres.Strings
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse

class PostponementBannerHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

    private var binding: UploadRequest? = null

    init {
        // If the layout has no view with this id, binding stays null and every later bind call
        // leaves the view unchanged.
        binding = view.findViewById<View>(Ids.postponementBanner)?.let {
            UploadRequest.bind(it)
        }
    }

    companion object {
        val layoutRes: Int = Layouts.postponementBanner
    }

    fun bind(banner: TaskResponse.PostponementBanner, onClick: (() -> Unit)?, onClose: (() -> Unit)?) {
        binding?.titleText?.text = banner.title
        binding?.actionButton?.text = banner.buttonTitle
        // Both callbacks are nullable; a null one still installs a listener, and that listener
        // does nothing on click.
        binding?.actionButton?.setSafeOnClickListener { onClick?.invoke() }
        binding?.closeButton?.apply {
            setSafeOnClickListener { onClose?.invoke() }
            contentDescription = context.getString(Strings.closeBannerDescription)
        }
    }
}
