/*
 * Binds the owner and partner avatars of a conversation item from a HomeViewModel, first from the
 * LiveData values present at bind time and then through observers tied to lifecycleOwner. Each
 * avatar gets a letter, a color and an image URL. When it ends up with neither a letter nor an
 * image, it falls back to the placeholder icon and background color. A tap stores an Event naming
 * the tapped avatar in deepLinkEvent. The photo observers report through setAvatarChanged whether
 * the URL differs from the one shown. With a null viewModel, both avatars get the placeholder and
 * no observers are registered.
 */
package avatar.binding

import android.content.res.ColorStateList
import androidx.lifecycle.LifecycleOwner
import app.resources2.ColorRes
import app.resources2.DrawableRes
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ConversationItemBinding
import event.Event
import homescreen2.HomeViewModel
import lifecycle.AvatarTarget

/** The first character of [text], or "" for null or empty. */
private fun firstLetter(text: String?): String = text.takeUnless { it.isNullOrEmpty() }?.first()?.toString().orEmpty()

/**
 * Implementers provide the lifecycle that scopes the observers and the sink for avatar-change
 * reports; bind itself is a default method.
 */
interface AvatarBinding {
    val lifecycleOwner: LifecycleOwner

    fun setAvatarChanged(changed: Boolean)

    // Each call registers new observers on up to four LiveData, and they stay tied to
    // lifecycleOwner.
    fun ConversationItemBinding.bind(viewModel: HomeViewModel?) {
        userAvatar.apply {
            // First character of ownerInitial, e.g. "abc" gives "a"; null or empty gives "".
            setLetter(firstLetter(viewModel?.ownerInitial?.value))
            // A null color value passes null to setColor.
            setColor(viewModel?.ownerAvatarColor?.value?.let { ColorStateList.valueOf(it) })
            setImageUrl(viewModel?.ownerPhotoUrl?.value)
            // Neither letter nor image: fall back to the placeholder icon
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                setIcon(context.drawable(DrawableRes.avatarPlaceholder))
                // This overrides the color set above, since the placeholder always uses the fixed
                // background.
                setColor(context.color(ColorRes.avatarBackground).let { ColorStateList.valueOf(it) })
            }
            setSafeOnClickListener {
                viewModel?.deepLinkEvent?.value = Event(AvatarTarget.USER_AVATAR)
            }
        }
        partnerAvatar.apply {
            setLetter(firstLetter(viewModel?.partnerName?.value))
            setColor(viewModel?.partnerAvatarColor?.value?.let { ColorStateList.valueOf(it) })
            setImageUrl(viewModel?.partnerPhotoUrl?.value)
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                setIcon(context.drawable(DrawableRes.avatarPlaceholder))
                setColor(context.color(ColorRes.avatarBackground).let { ColorStateList.valueOf(it) })
            }
            setSafeOnClickListener {
                viewModel?.deepLinkEvent?.value = Event(AvatarTarget.PARTNER_AVATAR)
            }
        }
        // If the lifecycle is active, LiveData delivers the current value on registration, so the
        // first call sees the same URL set above and reports false.
        viewModel?.ownerPhotoUrl?.observe(lifecycleOwner) { imageUrl ->
            setAvatarChanged(userAvatar.imageUrl != imageUrl)
            // The comparison must run before this call; once the URL is set, it would always
            // report false.
            userAvatar.setImageUrl(imageUrl)
        }
        viewModel?.partnerPhotoUrl?.observe(lifecycleOwner) { imageUrl ->
            setAvatarChanged(partnerAvatar.imageUrl != imageUrl)
            partnerAvatar.setImageUrl(imageUrl)
        }
        // While refreshing, the letter is cleared so only the loading view shows; it is set back
        // when the refresh ends.
        viewModel?.isOwnerAvatarLoading?.observe(lifecycleOwner) { refreshing ->
            userAvatar.loadingAvatar?.visibleOrGone(refreshing)
            if (refreshing) {
                userAvatar.setLetter("")
            } else {
                // The initial is read again at the moment the refresh ends, so a name changed
                // during loading shows, e.g. "bob" gives "b".
                userAvatar.setLetter(firstLetter(viewModel?.ownerInitial?.value))
            }
        }
        viewModel?.isPartnerAvatarLoading?.observe(lifecycleOwner) { refreshing ->
            partnerAvatar.loadingAvatar?.visibleOrGone(refreshing)
            if (refreshing) {
                partnerAvatar.setLetter("")
            } else {
                // The partner letter comes from partnerName, not from a separate initial field.
                partnerAvatar.setLetter(firstLetter(viewModel?.partnerName?.value))
            }
        }
    }
}
