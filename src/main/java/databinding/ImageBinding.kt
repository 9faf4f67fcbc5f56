/*
 * Inflates the image layout and hands out the image view together with the spinner shown while it
 * loads.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import net.wellavik.launcher.R

/** The views of layout/image: an image over its loading spinner. */
class ImageBinding private constructor(val root: View, val image: ImageView, val loading: ProgressBar) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ImageBinding {
            // Inflated detached, so root is always the image layout. It is added to parent only on
            // request, and only when parent is not null.
            val root = inflater.inflate(R.layout.image, parent, false)
            if (attachToParent) parent?.addView(root)
            return ImageBinding(root, root.findViewById(R.id.image)!!, root.findViewById(R.id.loading)!!)
        }
    }
}
