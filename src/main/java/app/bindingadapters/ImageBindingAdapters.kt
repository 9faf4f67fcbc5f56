package app.bindingadapters

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bravatec.android.lib.android.extensions.loadUrl
import com.makeramen.roundedimageview.RoundedImageView
import homescreen2.HomeScreenViewModel

/** The profile bindings' images. */
object ImageBindingAdapters {

    /**
     * Loads [url] into [view]; without a URL, or when the load fails, [placeholder] shows. The
     * background [color] is set by the binding itself.
     */
    @JvmStatic
    fun loadImage(
        view: ImageView,
        url: String?,
        placeholder: Drawable?,
        viewModel: HomeScreenViewModel?,
        centerCrop: Boolean?,
        color: Int?
    ) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(placeholder)
        } else {
            view.loadUrl(url, centerCrop = centerCrop == true, onLoadFailed = { view.setImageDrawable(placeholder) })
        }
    }

    /**
     * An avatar: its photo, or else [placeholder] (none: the avatar's colour shows, under the
     * initials the layout puts over it).
     */
    @JvmStatic
    fun loadAvatar(
        view: RoundedImageView,
        url: String?,
        placeholder: Drawable?,
        viewModel: HomeScreenViewModel?,
        color: Int?,
        initialsHidden: Boolean,
        initials: String?
    ) = loadImage(view, url, placeholder, viewModel, true, color)

    @JvmStatic
    fun setImageTint(
        view: RoundedImageView,
        url: String?,
        placeholder: Drawable?,
        viewModel: HomeScreenViewModel?,
        color: Int?,
        initialsHidden: Boolean,
        initials: String?
    ) = loadAvatar(view, url, placeholder, viewModel, color, initialsHidden, initials)
}
