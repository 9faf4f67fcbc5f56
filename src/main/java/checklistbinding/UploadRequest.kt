/*
 * Holds the postponed-tasks banner's title, action and close views, looked up once from an
 * inflated layout.
 */
package checklistbinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import net.wellavik.launcher.R

/** The view binding of layout/upload_request (the postponed-tasks banner). */
class UploadRequest(val root: View, val titleText: TextView, val actionButton: Button, val closeButton: ImageButton) {
    companion object {
        /**
         * Throws a NullPointerException when any of the three ids is missing from the view's tree.
         */
        fun bind(view: View) = UploadRequest(
            view, view.findViewById(R.id.titleText)!!, view.findViewById(R.id.actionButton)!!, view.findViewById(R.id.closeButton)!!
        )
    }
}
