/*
 * Fills a home card from BasicCardContent through its setters, keeping the tap callback and last
 * image URL. The base holder gets the card view and a corner radius dimension, and init sets a
 * default title. bindContent applies the title, text, image and button label in turn.
 */
package app.home.basiccard

import basecard.BaseCardViewHolder
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import content.BasicCardContent
import databinding.HomeBasicCardBinding
import app.resources2.DimenRes
import app.resources2.StringRes

class HomeBasicCardViewHolder(
    val binding: HomeBasicCardBinding,
) : BaseCardViewHolder(
    view = binding.root,
    cardView = binding.card,
    defaultCornerRadius = binding.root.resources.getDimensionPixelOffset(DimenRes.cardCornerRadius),
) {

    var onTapAction: (() -> Unit)? = null

    var imageUrl: String? = null

    init {
        setCardTitle(binding.root.context.getString(StringRes.defaultTitle))
    }

    fun updateImage(url: String?) {
        imageUrl = url

        // A null url is stored, but the card keeps its current image.
        url?.let { binding.card.setImageUrl(it) }
    }

    fun setOnTap(onTap: (() -> Unit)?) {
        // The lambda captures this onTap, so later writes to onTapAction don't change tap
        // behaviour.
        binding.card.addAnimationWhenTapWithAction { onTap?.invoke() }
        onTapAction = onTap
    }

    fun setTitle(title: String?) {
        binding.card.setText(title)
    }

    fun BasicCardContent.bindContent(isRetinaSupport: Boolean) {
        setCardTitle(title())

        setTitle(text())

        // Prefer the retina image when supported, falling back to the regular one
        val url = if (isRetinaSupport) retinaImageUrl() else null

        // If both URLs are null, imageUrl becomes null and the old image stays shown.
        updateImage(url ?: imageUrl())

        setButtonLabel(buttonLabel())
    }

    fun setButtonLabel(value: String?) {
        binding.card.setButtonText(value)
    }
}
