/*
 * Shows drawables in an ImageView. Two targets are equal when they wrap the same view, and the
 * hash follows the view, so equal targets hash alike.
 */
package image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(override val view: ImageView) : DrawableTarget<ImageView>() {

    override fun getDrawable() = view.drawable

    override fun setDrawable(drawable: Drawable?) = view.setImageDrawable(drawable)

    override fun equals(other: Any?) = this === other || (other is ImageViewTarget && view == other.view)

    override fun hashCode() = view.hashCode()
}
