package com.bravatec.android.lib.android.classes

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * A picture can't be drawn on a hardware layer, so the image view is switched to a software layer
 * once an SVG is ready. Passes the outcome on to the callbacks and lets Glide go on as usual.
 */
class SvgSoftwareLayerSetter(
    private val onResourceReady: ((Drawable) -> Unit)? = null,
    private val onLoadFailed: ((Exception?) -> Unit)? = null
) : RequestListener<PictureDrawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<PictureDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_NONE, null)
        onLoadFailed?.invoke(e)
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        onResourceReady?.invoke(resource)
        return false
    }
}
