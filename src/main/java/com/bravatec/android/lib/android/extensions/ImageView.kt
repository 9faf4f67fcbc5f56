/*
 * Loads images into an ImageView from several sources: drawable or mipmap resources looked up by
 * name, or URLs through Glide. A URL is first checked with isRemoteSvg; a match goes to
 * loadRemoteSvg, which decodes a PictureDrawable and hands its callbacks to
 * SvgSoftwareLayerSetter, and anything else uses a plain Glide drawable request. loadUrlWithTarget
 * sends a decoded bitmap only to callbacks, not into the view. Both URL loaders do nothing for a
 * null url or when context.isValid() is false.
 */
package com.bravatec.android.lib.android.extensions

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bravatec.android.lib.android.classes.GlideApp
import com.bravatec.android.lib.android.classes.SvgSoftwareLayerSetter

/**
 * Passes whether the drawable is non-null to visibleOrGone, so a null clears the image and the
 * view's visibility follows from that flag.
 */
fun ImageView.drawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

/**
 * Each "&" in the name becomes "and" before lookup, so "salt&pepper" is looked up as
 * "saltandpepper". A result of 0, which is never a valid Android resource id, clears the image
 * instead of calling setImageResource.
 */
fun ImageView.loadDrawable(raw: String?) {
    with(context.getResourceIdFromDrawable(raw?.replace("&", "and"))) {
        if (this != 0) setImageResource(this) else setImageDrawable(null)
    }
}

/**
 * Same as loadDrawable, but the name is looked up among mipmap resources.
 */
fun ImageView.loadMipmap(raw: String?) {
    with(context.getResourceIdFromMipmap(raw?.replace("&", "and"))) {
        if (this != 0) setImageResource(this) else setImageDrawable(null)
    }
}

/**
 * Any error while building or starting the request is printed and swallowed, so a bad URL never
 * reaches the caller as an exception.
 */
private fun ImageView.loadRemoteSvg(
    imageUrl: String?,
    centerCrop: Boolean = false,
    immediateLoad: Boolean = false,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((Exception?) -> Unit)? = null
) {
    try {
        val requestBuilder = GlideApp.with(context)
            .`as`(PictureDrawable::class.java)
            .listener(
                SvgSoftwareLayerSetter(
                    onResourceReady,
                    onLoadFailed
                )
            )
        if (centerCrop) {
            requestBuilder.centerCrop()
        }
        if (immediateLoad) {
            requestBuilder
                .priority(Priority.IMMEDIATE)
        }
        // Uri.parse and into run here, so a failure in them is printed on its own before the outer
        // catch is reached.
        runCatching {
            requestBuilder
                .load(Uri.parse(imageUrl))
                .into(this)
        }.onFailure { it.printStackTrace() }
    } catch (exception: Throwable) {
        exception.printStackTrace()
    }
}

/**
 * placeholder and originalSize are not passed to the SVG path, so they only affect non-SVG URLs.
 */
fun ImageView.loadUrl(
    url: String?,
    centerCrop: Boolean = false,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((Exception?) -> Unit)? = null,
    placeholder: Int? = null,
    immediateLoad: Boolean = false,
    originalSize: Boolean = false
) {
    url?.let {
        if (context.isValid()) {
            // Routing depends only on what isRemoteSvg returns for the url string.
            if (url.isRemoteSvg()) {
                loadRemoteSvg(
                    url,
                    centerCrop,
                    immediateLoad,
                    onResourceReady,
                    onLoadFailed
                )
            } else {
                val requestBuilder = Glide.with(this)
                    .load(url)
                if (centerCrop) {
                    requestBuilder.centerCrop()
                }
                if (placeholder != null) {
                    requestBuilder.placeholder(placeholder)
                }
                if (immediateLoad) {
                    requestBuilder
                        .priority(Priority.IMMEDIATE)
                }
                if (originalSize) {
                    // Keep the image's original size
                    requestBuilder.override(Target.SIZE_ORIGINAL)
                }
                requestBuilder.listener(
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true tells Glide the failure was handled, so Glide does
                            // not put an error drawable on the target.
                            onLoadFailed?.invoke(e)
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            onResourceReady?.invoke(resource)
                            // Returning false lets Glide still set the drawable on the ImageView
                            // after the callback.
                            return false
                        }
                    }
                ).into(this)
            }
        }
    }
}

/**
 * CustomTarget is not bound to the view, so the bitmap reaches only onResourceReady and the
 * ImageView's content is left unchanged. Glide.with(this) ties the request to this view's
 * lifecycle.
 */
fun ImageView.loadUrlWithTarget(
    url: String?,
    onLoadStarted: (() -> Unit)? = null,
    onResourceReady: ((Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null
) {
    url?.let {
        if (context.isValid()) {
            Glide.with(this).asBitmap().load(url).into(
                object : CustomTarget<Bitmap>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        onLoadStarted?.invoke()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onResourceReady?.invoke(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        onLoadCleared?.invoke()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onLoadFailed?.invoke()
                    }
                }
            )
        }
    }
}

/**
 * Uses a single-color ColorStateList, so the same tint applies in every view state.
 */
fun ImageView.setTintColor(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
