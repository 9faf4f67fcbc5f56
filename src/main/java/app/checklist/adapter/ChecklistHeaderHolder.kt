/*
 * Binds a checklist header row to a LiveData of Header. The views are looked up once, when the
 * holder is built. Each bindHeader call replaces the previous observer with one tied to the item
 * view's context as lifecycle owner, then tints the bar's progress layer. Every Header that is
 * emitted rewrites the title and sets the bar's maximum and progress again.
 */
package app.checklist.adapter

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import checklistres.Colors
import checklistres.Ids
import checklistres.Layouts
import checklistres.Strings
import checklisttext.formatTaskProgress
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.design_system.views.gpprogressbar.GPProgressBar
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header

class ChecklistHeaderHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
    companion object {
        val layoutRes: Int = Layouts.checklistHeader
    }

    private var titleView: TextView? = null
    private var progressBar: GPProgressBar? = null
    /**
     * Keeps the LiveData and observer from the latest bind so the next bind can detach them; it is
     * null before any bind.
     */
    private var observed: Pair<LiveData<Header>, Observer<Header>>? = null

    init {
        titleView = view.findViewById(Ids.headerTitle)
        progressBar = view.findViewById(Ids.headerProgress)
    }

    fun bindHeader(header: LiveData<Header>) {
        val obsContext = itemView.context
        // When the context is not a LifecycleOwner, nothing is observed, so the title and bar keep
        // their old values and only the tint below is applied.
        if (obsContext is LifecycleOwner) {
            // The observer is tied to the host's lifecycle, so the one an earlier bind added is
            // removed first: a holder bound again follows only its new header.
            observed?.let { (data, observer) -> data.removeObserver(observer) }
            val observer = Observer<Header> { h ->
                val context = itemView.context
                val original = context.getString(Strings.completedTasksProgress, h.completedTasks, h.totalTasks)
                titleView?.text =
                    formatTaskProgress(original, h.completedTasks, h.totalTasks)
                // The maximum is set before the progress so the count fits the new total: 3 of 5
                // tasks gives a maximum of 5 and a progress of 3, with the animate flag set.
                progressBar?.max = h.totalTasks
                progressBar?.setProgress(h.completedTasks, true)
            }
            header.observe(obsContext, observer)
            observed = header to observer
        }

        // Tint the progress layer of the bar
        itemView.context?.let { context ->
            progressBar?.progressDrawable.apply {
                // A missing bar, a drawable of another type or a drawable without a progress layer
                // leaves the bar untinted.
                val progressBarBg = (this as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
                progressBarBg?.setTint(context.color(Colors.headerProgress))
            }
        }
    }
}
