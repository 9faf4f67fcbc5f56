/*
 * Draws a round avatar built entirely in code: an oval background tinted by `setColor`, an image,
 * a centred letter and a hidden spinner. The setters each update one part. `setImageUrl` also
 * remembers the URL for `imageUrl`.
 */
package avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.loadUrl

/** A person's round avatar: the photo, or else the letter (or an icon) on the person's colour. */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val letterView = TextView(context).apply { gravity = Gravity.CENTER }
    private var url: String? = null
    private val circle = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    /** Shown while the photo uploads. */
    val loadingAvatar: View? = ProgressBar(context).apply { visibility = GONE }

    val letter: String?
        get() = letterView.text?.toString()

    val imageUrl: String?
        get() = url

    /**
     * Children are added in drawing order: the image, then the letter above it, then the spinner
     * on top.
     */
    init {
        background = circle
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(letterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingAvatar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setLetter(letter: String) {
        letterView.text = letter
    }

    fun setColor(color: ColorStateList?) {
        circle.color = color
    }

    fun setImageUrl(url: String?) {
        this.url = url
        // A null or empty URL clears the image, so only the letter and the coloured circle show.
        if (url.isNullOrEmpty()) image.setImageDrawable(null) else image.loadUrl(url, centerCrop = true)
    }

    /**
     * Shares the image view with the photo, so a later `setImageUrl` replaces the icon.
     */
    fun setIcon(icon: Drawable?) {
        image.setImageDrawable(icon)
    }
}
