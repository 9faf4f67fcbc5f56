/*
 * Drawable load callbacks with empty defaults, so implementers override only the stages they need.
 */
package image.target

import android.graphics.drawable.Drawable

interface DrawableCallback {

    fun onResourceReady(result: Drawable) {}

    fun onLoadStarted(placeholder: Drawable?) {}

    fun onLoadFailed(error: Drawable?) {}
}
