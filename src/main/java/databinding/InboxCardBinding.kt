/*
 * Inflates or binds the inbox card layout and exposes the card wrapper, its content view, the
 * conversation list and the button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/** The views of layout/inbox_card: the card, its content (title, conversation list) and the reminder button. */
class InboxCardBinding private constructor(
    val root: View,
    val card: Card,
    val content: View,
    val inboxCardList: RecyclerView,
    val button: GPButton,
) {

    /** The card around the content. */
    class Card(val root: View)

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): InboxCardBinding {
            // Inflated detached and added by hand, so bind always receives the card layout's own
            // root.
            val root = inflater.inflate(R.layout.inbox_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each id must exist under root; a missing one throws a NullPointerException during
         * binding.
         */
        fun bind(root: View) = InboxCardBinding(
            root,
            Card(root.findViewById(R.id.card)!!),
            root.findViewById(R.id.content)!!,
            root.findViewById(R.id.inbox_card_list)!!,
            root.findViewById(R.id.button)!!,
        )
    }
}
