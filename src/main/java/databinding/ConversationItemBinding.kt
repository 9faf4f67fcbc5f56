/*
 * Inflates or binds the conversation item layout and exposes the user's and the partner's avatar
 * views.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import avatar.AvatarView
import net.wellavik.launcher.R

/** The views of layout/conversation_item: the user's and the partner's avatars side by side. */
class ConversationItemBinding private constructor(
    val root: View,
    val userAvatar: AvatarView,
    val partnerAvatar: AvatarView,
) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ConversationItemBinding {
            // The layout is always inflated detached and added by hand, so the returned root is
            // the item itself. If attachToParent is true but parent is null, the item is added
            // nowhere.
            val root = inflater.inflate(R.layout.conversation_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ConversationItemBinding(
            root,
            root.findViewById<AvatarView>(R.id.userAvatar)!!,
            root.findViewById<AvatarView>(R.id.partnerAvatar)!!,
        )
    }
}
